/*
 * Runs the web sign-in for library providers. startAuth fetches a view URL and a request key in
 * the background. buildAuthRequest turns them into an authorization page address, and
 * showAuthDialog opens that page in an OAuthDialog that reports to the caller's
 * AccountAuthCallback. The dialog's watch action and its dismiss and cancel handlers share
 * loginPending. The companion's authenticateWithService trades a request key for an auth token.
 */
package app.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.api.ExternalAuthRequests
import app.catalog3.SignInProviders
import app.di.AppContext
import app.download2.ResourceItem
import app.oauth.AccountProvider
import app.oauth.AccountProvider.AccountAuthCallback
import app.oauth.AccountProvider.CancellableAuthCallback
import app.oauth.AccountProvider.ProfileCompletionCallback
import app.oauth.OAuthDialog
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Maps the branding that subclasses supply onto the AccountProvider properties; id and title are
 * fixed for the life of the provider.
 */
abstract class AbstractLibraryProvider(
        final override val id: String,
        final override val title: String,
        val onboardingTitle: String) : AccountProvider {

    var isEnabled: Boolean = true

    /** The provider's look on the sign-in screens: icon, logo, accent and login page colours. */
    abstract val iconResId: Int
    abstract val accentColor: Int
    abstract val loginStatusBarColor: Int
    abstract val loginBackgroundColor: Int
    abstract val logoResId: Int

    /** The provider's name as the sign-in screens show it. */
    abstract fun getName(context: Context): String

    override val authLabel: String get() = onboardingTitle
    override val logoRes: Int get() = logoResId
    override val iconRes: Int get() = iconResId
    override val borderColor: Int get() = accentColor
    override val backgroundColor: Int get() = loginBackgroundColor
    override val brandColor: Int get() = accentColor
    override var available: Boolean
        get() = isEnabled
        set(value) { isEnabled = value }
    override var isPrimary: Boolean = false

    override fun isSingleSignIn(): Boolean = false

    /**
     * Falls back to title when there is no context, because getName needs one.
     */
    override fun getContentDescription(context: Context?): String = context?.let { getName(it) } ?: title

    /** A library sign-in waits for no permission. */
    override fun signInWithPermission() {}

    /**
     * True once the dialog has reached the profile completion page; the dismiss and cancel
     * handlers read it to report a finished profile instead of a cancel.
     */
    var loginPending = false


    /**
     * Always links to the current account, uses the sharing source and sends no user data; a null
     * cb throws before any request starts.
     */
    final override fun signIn(activity: Activity, service: Service, cb: AccountAuthCallback?): Disposable? {
        return startAuth(activity, service, true, SignInProviders.SignInSource.sharing, null, cb!!)
    }

    /** The sign-up form of a sign-in: [authUrl] is passed on as the auth page's command. */
    override fun startSignIn(activity: Activity, service: Service?, linkAccount: Boolean, authUrl: String?, cb: AccountAuthCallback?): Disposable? =
        signUp(activity, service!!, linkAccount, authUrl, cb!!)

    override fun signUp(activity: Activity, service: Service, currentAccount: Boolean, userData: String?, callback: AccountAuthCallback): Disposable {
        return startAuth(activity, service, currentAccount, SignInProviders.SignInSource.signup, userData, callback)
    }


    /**
     * The returned observer is the subscription's disposable, so disposing it drops the result and
     * no dialog opens; success and error both reach the caller on the main thread.
     */
    fun startAuth(activity: Activity, service: Service, currentAccount: Boolean, authtType: SignInProviders.SignInSource, userData: String?, callback: AccountAuthCallback): ConsumerSingleObserver<Pair<Uri, String>> {

        // Waits for both AuthCallTask and the key fetch; the task's result must be a String, or
        // the cast fails and goes to errors.
        val signin = Single.zip(Single.fromCallable(AuthCallTask(0, service)), ExternalAuthRequests.getRequestKey(service), BiFunction { token: Any?, key: String -> Pair(token as String, key) })



        val pairs: (Pair<Uri, String>) -> Unit = { pair -> showAuthDialog(activity, pair.first.toString(), pair.second, callback) }
        val errors: (Throwable) -> Unit = {
            Timber.e(it)
            callback.onError(it.message ?: "")
        }

        val observer = ConsumerSingleObserver<Pair<Uri, String>>(pairs::invoke, errors::invoke)
        signin.flatMap(Function { pair: Pair<String, String> -> buildAuthRequest(activity, service, pair.first, pair.second, authtType, currentAccount, userData) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        return observer

    }

    /**
     * With id library, key K, signup source and currentAccount true, it appends provider=library,
     * key=K, authtype=signup and linkToCurrentAccount=true, and passes K through unchanged.
     */
    open fun buildAuthRequest(activity: Activity, service: Service, viewUrl: String?, key: String, authtType: SignInProviders.SignInSource, currentAccount: Boolean, userData: String?): Single<Pair<Uri, String>> {

        val authUri = ResourceItem.ONLINE_VIEW.buildViewUrl(service, viewUrl, "ExternalAuth/RequestAuthorization")
        val uriBuilder = Uri.parse(authUri).buildUpon()
        uriBuilder.appendQueryParameter("provider", id)
        uriBuilder.appendQueryParameter("key", key)
        uriBuilder.appendQueryParameter("authtype", authtType.toString())
        uriBuilder.appendQueryParameter("linkToCurrentAccount", currentAccount.toString())
        // A null or empty userData leaves out the command parameter.
        if (userData.isNullOrEmpty().not()) {
            uriBuilder.appendQueryParameter("command", userData)
        }
        val uri = uriBuilder.build()

        return Single.just(Pair(uri, key))
    }

    /**
     * On success the callback gets the request key passed in, not a token from the page.
     */
    open fun showAuthDialog(activity: Activity, url: String, key: String, callback: AccountAuthCallback) {
        loginPending = false
        val dialog = OAuthDialog(activity, url, object : OAuthDialog.Callback {
            override fun onError(message: String?) {
                callback.onError(message ?: "")
            }

            override fun onResult(data: Bundle?) {
                val values = data ?: Bundle()
                // A directive value of 1 turns on the directive requirement before the result is
                // sent.
                if (values.getString("directive", "") == "1") {
                    AppContext.current()!!.userSettings.setDirectiveRequired(true)
                }
                // Either key casing is accepted and compared ignoring case, so a missing flag
                // counts as an existing user.
                val signUp = values.getString("isUserNew", "False").equals("True", true) ||
                        values.getString("IsUserNew", "False").equals("True", true)
                callback.onResult(key, signUp)
            }

            // After the profile page a dismissal counts as a completed profile; otherwise only a
            // cancellable callback hears of it.
            override fun onDismiss() {
                if (callback is ProfileCompletionCallback && loginPending) {
                    AppContext.current()!!.authSettings.setProfileCompletionPending(false)
                    callback.onProfileCompleted()
                } else if (callback is CancellableAuthCallback) {
                    callback.onCancelled()
                }
            }

            // Only the provider with id library treats a cancel after the profile page as a
            // completed profile; any other cancel is an error with an empty message.
            override fun onCancel() {
                if (id == "library" && callback is ProfileCompletionCallback && loginPending) {
                    AppContext.current()!!.authSettings.setProfileCompletionPending(false)
                    callback.onProfileCompleted()
                } else {
                    callback.onError("")
                }
            }
        })
        if (callback is ProfileCompletionCallback) {
            dialog.setOnCancelListener {
                if (id == "library" && loginPending) {
                    AppContext.current()!!.authSettings.setProfileCompletionPending(false)
                    callback.onProfileCompleted()
                }
            }
        }
        if (callback is CancellableAuthCallback) {
            dialog.setOnCancelListener {
                callback.onCancelled()
            }
        }
        // marks the login as pending when the dialog handles the "CompleteProfile" command
        dialog.watchUrl = "CompleteProfile"
        // loginPending is set to true here and is cleared each time a new dialog is shown, so
        // dismiss or cancel events of a later dialog do not see an earlier dialog's state.
        dialog.watchAction = Runnable { loginPending = true }
        // Touches outside the page do not close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    final override fun reset() {}

    companion object {

        /**
         * Asks the server to authorize the key for the provider; a null body, or an authKey that
         * is missing or JSON null, reaches onError with a fixed message, and a failed request
         * passes on its own message.
         */
        @JvmStatic
        fun authenticateWithService(service: Service?, provider: String?, key: String?, authtType: SignInProviders.SignInSource, currentAccount: Boolean, callback: AccountAuthCallback) {
            val callbackObserver = ConsumerSingleObserver<JsonElement?>({
                if (it != null) {
                    val response = it.asJsonObject
                    val authToken = response.get("authKey")
                    // The new-user flag is false when neither casing is present.
                    val signUp = (response.has("isUserNew") && response.get("isUserNew").asBoolean) ||
                            (response.has("IsUserNew") && response.get("IsUserNew").asBoolean)


                    // A missing authKey or an explicit JSON null is sent to onError.
                    if (authToken != null && !authToken.isJsonNull) {
                        callback.onResult(authToken.asString, signUp)
                    } else {
                        callback.onError("Error is null")
                    }
                } else {
                    callback.onError("Error is null")
                }
            }, {
                Timber.e(it)
                callback.onError(it.message ?: "Error is null")
            })

            // Only the delivery thread is set, and the subscription is not kept, so it cannot be
            // disposed from here.
            ExternalAuthRequests.authorizeToken(service, provider, key, authtType.name, currentAccount)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callbackObserver)
        }
    }

}
