/*
 * Signs a user in with Google and sends the account details to the server's
 * ExternalAuth/AuthPerson endpoint. startSignIn stores the activity, service, callback and link
 * flag, then builds a GoogleApiClient whose sign-in options request the email, and tries a silent
 * sign-in. If the silent attempt is not already finished, it also launches the interactive sign-in
 * activity. Results come back either through the pending-result callback or through
 * onActivityResult, and both paths end in handleSignInResult. That method builds the JSON body,
 * disconnects the client and posts the body, then delivers the response or error to the callback
 * on the main thread. signingIn blocks overlapping attempts until handleSignInResult resets it.
 */
package app.actions

import app.catalog3.SignInProviders
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import androidx.core.content.ContextCompat
import app.di.AppComponent3
import io.reactivex.disposables.Disposable
import logging.Logger2
import app.oauth.AccountProvider
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference

class GoogleAuthProvider : AccountProvider {

    /**
     * Held weakly so this provider does not keep a destroyed activity alive; it is read through
     * the activity getter.
     */
    @JvmField var activityRef: WeakReference<Activity>? = null
    @JvmField var apiClient: GoogleApiClient? = null
    var service: Service? = null
    var callback: AccountProvider.AccountAuthCallback? = null
    var linkAccount = false
    /**
     * Stays true from client creation until handleSignInResult runs. A second startSignIn during
     * that time still replaces the stored state but starts nothing.
     */
    @JvmField var signingIn = false
    @JvmField var resultPending = false

    override val id: String = "google"

    override val title: String get() = AppComponent3.current().appContext.getString(R.string.auth_google)

    override val logoRes = R.drawable.ic_logo_googleg_48_dp

    override val iconRes = R.drawable.ic_google_icon

    override val borderColor = R.color.google_plus_signin_border

    override val backgroundColor = R.color.google_plus_signin_bg

    override val textColor = R.color.google_plus_signin_text

    override val brandColor = R.color.google_color

    override val authLabel: String get() = AppComponent3.current().appContext.getString(R.string.onboarding_authorization_google)

    /**
     * The !! makes this throw when context is null.
     */
    override fun getContentDescription(context: Context?) = context?.getString(R.string.onboarding_authorization_google_content_description)!!

    override var isPrimary = false

    override fun isSingleSignIn() = false

    override var available = false
        set(value) {
            field = value
        }

    val activity: Activity?
        get() {
            var activity = activityRef?.get()
            // A finishing activity is treated as gone and its reference is dropped, so later reads
            // return null.
            if (activity != null && activity.isFinishing) {
                activity = null
                activityRef = null
            }
            return activity
        }

    override fun signInWithPermission() {
        activity?.run {
            // 0 is PERMISSION_GRANTED. Without the permission nothing happens. With it, the
            // sign-in reuses the service, link flag and callback from the last startSignIn.
            if (ContextCompat.checkSelfPermission(this, "android.permission.GET_ACCOUNTS") == 0) {
                startSignIn(this, service, linkAccount, null, callback)
            }
        }
    }

    override fun signIn(activity: Activity, service: Service, cb: AccountProvider.AccountAuthCallback?): Disposable? {
        // Always links to the current account. It returns null because the server request's
        // subscription is not handed back.
        startSignIn(activity, service, true, null, cb)
        return null
    }

    override fun startSignIn(activity: Activity, service: Service?, linkAccount: Boolean, authUrl: String?, cb: AccountProvider.AccountAuthCallback?): Disposable? {
        // State is stored before the signingIn check, so a repeated call during an attempt
        // replaces the activity and callback that the pending result will use.
        activityRef = WeakReference(activity)
        this.service = service
        callback = cb
        this.linkAccount = linkAccount
        if (signingIn) return null
        try {
            // Any earlier client is disconnected first; a failure here is only logged.
            apiClient?.disconnect()
        } catch (e: Throwable) {
            Logger2.logError(e)
        }
        signingIn = true

        // 以默认登录配置为基础构建 GoogleSignInOptions，并补充所需的 scope
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()

        // 构建带登录 API 的客户端
        val newClient = GoogleApiClient.Builder(activity)
            .addOnConnectionFailedListener(GoogleConnectionFailedListener(this, activity))
            .addApi(Auth.GOOGLE_SIGN_IN_API, options)
            .build()
        apiClient = newClient

        // 先尝试静默登录，未能立即得到结果时再启动交互式登录
        val pendingResult = Auth.GoogleSignInApi.silentSignIn(newClient)
        // When the silent attempt has already finished, its result is handled at once and no
        // sign-in UI is shown.
        if (pendingResult.isDone) {
            handleSignInResult(pendingResult.get())
        } else {
            // Otherwise a callback waits for the silent result, and the interactive intent is
            // launched as well.
            pendingResult.setResultCallback { handleSignInResult(it) }
            val intent = Auth.GoogleSignInApi.getSignInIntent(apiClient!!)
            activity.startActivityForResult(intent, CODE_GOOGLE_SIGN_IN)
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ignored once apiClient is null, which handleSignInResult sets after a successful result.
        if (requestCode == CODE_GOOGLE_SIGN_IN && apiClient != null) {
            resultPending = false

            val result: GoogleSignInResult
            // Missing data becomes RESULT_INTERNAL_ERROR, which handleSignInResult reports through
            // showError.
            if (data == null) {
                result = GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR)
            } else {

                val status = data.getParcelableExtra<Status?>("googleSignInStatus")
                val account = data.getParcelableExtra<GoogleSignInAccount?>("googleSignInAccount")

                // A present account counts as success whatever the status extra says. Without an
                // account, the extra status is used, or an internal error if that extra is absent.
                result = if (account == null) {
                    GoogleSignInResult(null, status ?: Status.RESULT_INTERNAL_ERROR)
                } else {
                    GoogleSignInResult(account, Status.RESULT_SUCCESS)
                }
            }
            handleSignInResult(result)
        }
    }

    fun handleSignInResult(result: GoogleSignInResult) {
        // Reached when the activity is gone or finishing. The client is torn down and both flags
        // are reset without calling the callback.
        if (activity == null) {
            activityRef = null
            try {
                apiClient?.disconnect()
            } catch (e: Throwable) {
                Logger2.logError(e)
            }

            signingIn = false
            resultPending = false
            return
        }
        signingIn = false
        val status = result.status

        val statusCode = status.statusCode
        // Codes of 0 or below count as success; in CommonStatusCodes, SUCCESS is 0 and
        // SUCCESS_CACHE is -1.
        if (statusCode <= 0) {
            val json = JsonObject()
            json.addProperty("Provider", "google")
            json.addProperty("AuthType", SignInProviders.SignInSource.signup.name)

            // Success is assumed to carry an account; a null account throws here.
            val googleSignInAccount = result.signInAccount!!
            json.addProperty("Id", googleSignInAccount.id)
            json.addProperty("Email", googleSignInAccount.email)
            json.addProperty("FirstName", googleSignInAccount.givenName)
            json.addProperty("LastName", googleSignInAccount.familyName)
            json.addProperty("DisplayName", googleSignInAccount.displayName)
            googleSignInAccount.photoUrl?.let { json.addProperty("ProfileImageUrl", it.toString()) }

            if (linkAccount) {
                json.addProperty("linkToCurrentAccount", true)
            }

            try {
                apiClient?.disconnect()
            } catch (e: Throwable) {
                Logger2.logError(e)
            }
            // Cleared so that a later onActivityResult with the same request code is ignored.
            apiClient = null

            // The request returns a Single that is observed on the main thread. Its result or
            // error goes to ResultConsumer2 or ErrorConsumer2, each built with 0 and the stored
            // callback.
            val singleStrings = ApiRequest(this.service, "ExternalAuth/AuthPerson")
                .apply { body = json.toString() }
                .execute()

            singleStrings
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConsumerSingleObserver<JsonElement>(ResultConsumer2(0, callback), ErrorConsumer2(0, callback)))
            return
        }
        // This status code ends the attempt with no error message and no callback.
        if (statusCode == 12501) {
            return
        }
        // Falls back to Status.toString when there is no status message.
        showError(status.statusMessage ?: status.toString())
    }

    fun showError(error: String?) {
        // Skipped when the activity is gone or finishing, or the message is empty. The message is
        // only logged; the user sees a generic error toast.
        activity?.takeIf { !it.isFinishing && !TextUtils.isEmpty(error) }?.run {
            val tree = Logger2.tree
            tree.tag(GoogleAuthProvider::class.java.simpleName)
            tree.error(error)
            Toast.makeText(this, getString(R.string.error_unexpected_error), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * The request code that onActivityResult matches to recognize the sign-in activity's
         * result.
         */
        private const val CODE_GOOGLE_SIGN_IN = 3215
    }
}
