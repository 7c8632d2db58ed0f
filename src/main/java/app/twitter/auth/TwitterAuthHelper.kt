/*
 * Runs a Twitter OAuth login inside a dialog that hosts a web view. requestToken builds a
 * twitter4j client off the main thread, fetches a request token and shows its authorization page
 * on the main thread. When the page redirects to the callback URL, the web view client exchanges
 * the verifier for an access token and dismisses the dialog. The dialog's dismiss listener then
 * reports the token and resets the shared fields, so requestToken must run before anything else
 * touches them.
 */
package app.twitter.auth

import android.app.Dialog
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.evsanor.nationalpost.android.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.lang.ref.WeakReference

import twitter4j.Twitter
import twitter4j.TwitterFactory
import twitter4j.auth.AccessToken
import twitter4j.conf.ConfigurationBuilder

/**
 * Handles Twitter OAuth login through a web view dialog.
 */
class TwitterAuthHelper {

    /**
     * Created in requestToken and reused by the web view client, so the verifier exchange runs on
     * the same instance that fetched the request token.
     */
    private var twitter: Twitter? = null
    /**
     * Stays null until a verifier exchange succeeds; TokenDismissListener reads it and then clears
     * it.
     */
    var accessToken: AccessToken? = null
    private lateinit var callbackUrl: String
    /**
     * Weak, so pending work does not keep the activity alive; reading it before requestToken
     * throws.
     */
    lateinit var activityRef: WeakReference<FragmentActivity>
    private var dialog: Dialog? = null
    fun requestToken(activity: FragmentActivity, onResult: (AccessToken?) -> Unit) {
        val weakActivity = WeakReference(activity)
        activityRef = weakActivity
        callbackUrl = activity.getString(R.string.twitter_app_callback_url)
        // The request-token fetch is a network call, so it stays off the main thread until the UI
        // step.
        activity.lifecycleScope.launch(Dispatchers.Default) {
            val configurationBuilder = ConfigurationBuilder()
                .setDebugEnabled(true)
                .setOAuthConsumerKey(activity.getString(R.string.twitter_app_id))
                .setOAuthConsumerSecret(activity.getString(R.string.twitter_app_secret))
                .setIncludeEmailEnabled(true)
            val configuration = configurationBuilder.build()
            twitter = TwitterFactory(configuration).instance

            try {
                val requestToken = twitter?.oAuthRequestToken
                withContext(Dispatchers.Main) {
                    // Display webview for login
                    requestToken?.authorizationURL?.let { url ->
                        val webView = WebView(activity)
                        webView.isVerticalScrollBarEnabled = false
                        webView.isHorizontalScrollBarEnabled = false
                        webView.webViewClient = TwitterWebViewClient()
                        webView.loadUrl(url)
                        val dialog = Dialog(activity).apply {
                            setContentView(webView)
                            show()
                        }
                        this@TwitterAuthHelper.dialog = dialog
                    }
                    // Covers both closing paths: a dismiss from the web view client after the
                    // exchange, or the user closing the dialog.
                    dialog?.setOnDismissListener(TokenDismissListener(onResult, this@TwitterAuthHelper))
                }
            } catch (e: Exception) {
                timber.log.Timber.d(e)
                // Reports at once, with the token normally null, because no dialog exists to
                // report it later.
                onResult(accessToken)
                activityRef.clear()
            }
        }
    }

    inner class TwitterWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Only the callback redirect is intercepted, and letter case is ignored when matching.
            if (request.url.toString().startsWith(callbackUrl, ignoreCase = true)) {
                val activity = activityRef.get()
                // If the activity is gone, the redirect is still swallowed, but no exchange runs
                // and the dialog stays open.
                if (activity != null) {
                    val uri = Uri.parse(request.url.toString())
                    val oAuthVerifier = uri.getQueryParameter("oauth_verifier").orEmpty()
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        // A failed exchange is logged and yields null; the dialog is dismissed
                        // either way, so the listener still reports.
                        accessToken = withContext(Dispatchers.IO) {
                            try {
                                twitter?.getOAuthAccessToken(oAuthVerifier)
                            } catch (e: Exception) {
                                timber.log.Timber.d(e)
                                null
                            }
                        }

                        dialog?.dismiss()
                    }
                }
                // Returning true stops the web view from loading the callback URL, while other
                // URLs return false and load normally.
                return true
            }
            return false
        }
    }
}
