package app.oauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evsanor.pressreader.android.core.Service
import io.reactivex.disposables.Disposable

/**
 * A way to sign in with an outside account (Google, Facebook, Twitter, a library card...): what
 * the sign-in screens show for it, and the sign-in itself, which ends in an auth key for the
 * app's own account server or an error, told to an [AccountAuthCallback].
 * Colours and drawables are resource ids.
 */
interface AccountProvider {
    /** The provider's name in the client configuration ("google", "facebook", "library"...). */
    val id: String
    val title: String
    val authLabel: String
    val logoRes: Int
    val iconRes: Int
    val borderColor: Int
    val backgroundColor: Int
    val textColor: Int
    val brandColor: Int

    /** Whether the provider can be offered on this device. */
    var available: Boolean

    /** Set from the client configuration: the provider that a section offers first. */
    var isPrimary: Boolean

    /** Whether this provider's own sign-in stands for the app's sign-in when it is the only one offered. */
    fun isSingleSignIn(): Boolean

    fun getContentDescription(context: Context?): String

    /** Signs in and links the outside account to [service]. */
    fun signIn(activity: Activity, service: Service, cb: AccountAuthCallback?): Disposable?

    /**
     * Signs in; [linkAccount] links the outside account to the account of [service] (else the
     * sign-in makes or opens the account of the outside one). [authUrl] is a login hint or an
     * address to start from, where the provider takes one.
     */
    fun startSignIn(activity: Activity, service: Service?, linkAccount: Boolean, authUrl: String?, cb: AccountAuthCallback?): Disposable?

    /** The sign-up form of a sign-in (the web pages' sign-up command): [startSignIn], unless the provider has its own. */
    fun signUp(activity: Activity, service: Service, currentAccount: Boolean, userData: String?, callback: AccountAuthCallback): Disposable? =
        startSignIn(activity, service, currentAccount, userData, callback)

    /** [signIn] under the name the web pages' login command gives it. */
    fun login(activity: Activity, service: Service, cb: AccountAuthCallback?): Disposable? = signIn(activity, service, cb)

    /** Goes on with a sign-in that waited for a permission, once it is granted. */
    fun signInWithPermission()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /** Forgets a sign-in that was started and cancelled; a provider that keeps none has nothing to do. */
    fun reset() {}

    /** The end of a sign-in. */
    interface AccountAuthCallback {
        /** The account server's auth key for the signed-in account; [isNewUser] when it was made now. */
        fun onResult(authKey: String, isNewUser: Boolean)

        fun onError(message: String)
    }

    /** A callback that is also told when the user cancels the sign-in. */
    interface CancellableAuthCallback : AccountAuthCallback {
        fun onCancelled()
    }

    /** A callback that is told when the account server's profile completion is done. */
    interface ProfileCompletionCallback : AccountAuthCallback {
        fun onProfileCompleted()
    }

    /** A callback that is told when the outside account was linked without a new auth key. */
    interface CompletionListener : AccountAuthCallback {
        fun onCompleted()
    }
}

typealias AccountAuthCallback = AccountProvider.AccountAuthCallback
