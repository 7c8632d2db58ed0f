/*
 * Hosts a sign-in web page in a dialog and turns the page's return redirect into a callback. The
 * constructor adds a return-URL parameter to the start address. onCreate hides the window, builds
 * the WebView and loads that address. AuthWebViewClient shows a spinner on each navigation,
 * reveals the window when a page finishes, and catches the app: return URLs to hand Callback
 * either a Bundle of query parameters or an error message. JsBridge lets page scripts read version
 * numbers, keep a state string, close the dialog or open app views, and it posts its UI work
 * through the shared handler.
 */
package app.oauth

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import app.context.NavigationRouter
import app.core.NetworkUtils
import app.core.UserNotifier
import app.di.AppComponent3
import app.di.ComponentHolder
import app.mylibrary.CancelListener
import com.braze.ui.inappmessage.views.CloseAreaOrBridgeAction
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver
import dimens.DeviceUtils
import app.util.DateFormats
import java.net.URLEncoder
import logging.Logger2
import net.brasalor.UrlQueryParser

class OAuthDialog(context: Context, url: String, @JvmField val callback: Callback) : Dialog(context, R.style.Theme_Pressreader_Light_Dialog_NoActionBar) {

    /**
     * Replaced in init by the address that carries the return parameter. onCreate loads this
     * value.
     */
    var startUrl: String = url
    lateinit var progressDialog: ProgressDialog
    lateinit var webView: WebView
    /**
     * Set to true once a return URL has been handled, just before dismiss.
     */
    var finished: Boolean = false
    /**
     * When a navigated URL contains watchUrl and watchAction is set, the action runs for that
     * navigation and loading still goes ahead.
     */
    var watchUrl: String? = null
    var watchAction: Runnable? = null
    @JvmField
    var deepLinkHandler: DeepLinkResolver? = null
    /**
     * Created with the Looper of the thread that builds the dialog. JsBridge posts through it
     * because JavaScript interface calls arrive on a background thread.
     */
    val handler: Handler = Handler()
    var progressEnabled: Boolean = true
    val webViewClient = AuthWebViewClient()

    init {
        var tempUrl = url
        if (!tempUrl.contains("app:auth_finish")) {
            tempUrl = StringBuilder(url).append(if (url.contains("?")) "&" else "?").append("returnUrl=").append("${URLEncoder.encode("app:auth_finish")}").toString()
        }
        startUrl = tempUrl
        AppComponent3.current()
        ComponentHolder.instance.showShareDialog(this)
    }

    /**
     * progressEnabled goes false first, so the page events caused by stopping and by loading
     * about:blank neither show nor hide the spinner. All cookies are removed so the next sign-in
     * starts without a session, and a cookie failure is only logged so the dialog still closes.
     */
    override fun dismiss() {
        progressEnabled = false
        webView.stopLoading()
        webView.loadUrl("about:blank")
        try {
            CookieManager.getInstance().removeAllCookie()
        } catch (e: Exception) {
            Logger2.logError(e)
        }
        super.dismiss()
    }

    /**
     * Goes back through the page history first. The dialog's default back handling runs only when
     * there is no history or the WebView throws.
     */
    override fun onBackPressed() {
        try {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                super.onBackPressed()
            }
        } catch (e: Exception) {
            Logger2.logError(e)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogs = UserNotifier()
        progressDialog = dialogs.createProgressDialog(context, context.getString(R.string.dlg_processing), false, CancelListener(1, this))
        window?.apply {
            // The window stays hidden until onPageFinished makes it visible, so only the spinner
            // shows while the first page loads.
            decorView.visibility = View.GONE
        }
        window?.setBackgroundDrawableResource(R.color.transparent)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.pr_oauth_dialog, null)
        dialogView.findViewById<View>(R.id.dialog_close).setOnClickListener(CloseButtonListener(this))

        webView = dialogView.findViewById(R.id.web_view)

        // set web view properties
        webView.apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            // The qualifier is needed because inside apply the bare name means the WebView's own
            // property. This hands the WebView the dialog's single AuthWebViewClient.
            webViewClient = this@OAuthDialog.webViewClient
            webChromeClient = AuthWebChromeClient(this@OAuthDialog)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Registered before loadUrl so the first page's scripts can reach nativeAppBridge.
            // Scripts need javaScriptEnabled, set above.
            addJavascriptInterface(JsBridge(), "nativeAppBridge")

            loadUrl(startUrl)
        }

        addContentView(dialogView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Closes the spinner whenever the dialog stops, so it never stays on screen after the dialog.
     */
    override fun onStop() {
        progressDialog.dismiss()
        super.onStop()
    }

    inner class AuthWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            val logger = Logger2.logger
            logger.setTag("PDAuthorization")
            logger.debug("onPageFinished: $url")
            // Each finished load that still has the spinner up dismisses it and shows the window.
            // On phones the window is then stretched to fill the screen; tablets keep the layout
            // size.
            if (progressDialog.isShowing && progressEnabled) {
                progressDialog.dismiss()
                window?.decorView?.visibility = View.VISIBLE
                if (!DeviceUtils.isTablet()) {
                    val lp = WindowManager.LayoutParams()
                    if (window != null) {
                        lp.copyFrom(window?.attributes)
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT
                        lp.height = WindowManager.LayoutParams.MATCH_PARENT
                        window?.attributes = lp
                    }
                }
            }
        }

        /**
         * Shows the spinner at every navigation start unless dismiss has already begun.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            val logger = Logger2.logger
            logger.setTag("PDAuthorization")
            logger.debug("onPageStarted: $url")
            super.onPageStarted(view, url, favicon)
            if (progressEnabled) {
                progressDialog.show()
            }
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            val logger = Logger2.logger
            logger.setTag("PDAuthorization")
            logger.debug("onReceivedError: $failingUrl")
            super.onReceivedError(view, errorCode, description, failingUrl)
            // While online, the WebView's description is passed on unless it mentions
            // INTERNET_DISCONNECTED in any letter case. For example,
            // net::ERR_INTERNET_DISCONNECTED, or any error while offline, sends the generic
            // connection message. An empty or null description while online is passed on as is.
            callback.onError(
                if (NetworkUtils.isNetworkConnected()
                    && (TextUtils.isEmpty(description) || !description!!.lowercase().contains("INTERNET_DISCONNECTED".lowercase()))
                )
                    description
                else
                    AppComponent3.current().appContext.getString(R.string.error_connection)
            )
            // Every load error closes the dialog after it is reported.
            dismiss()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val logger = Logger2.logger
            logger.setTag("PDAuthorization")
            logger.debug("shouldOverrideUrlLoading: $url")
            url.let {
                // On tablets a URL with this host shrinks the WebView height using integer
                // division. For example, densityDpi 480 gives 480/160 = 3, so the height becomes
                // 500/3 = 166 pixels.
                if (it.contains("sts.university.example") && DeviceUtils.isTablet()) {
                    val lp = view.layoutParams
                    lp.height = 500 / (view.context.resources.displayMetrics.densityDpi / 160)
                    view.requestLayout()
                }
            }

            // Copied to a local so the contains call sees a non-null String. The watch action runs
            // before the close checks.
            val watchUrlCopy = watchUrl
            if (watchUrlCopy != null && watchAction != null && url.contains(watchUrlCopy)) {
                watchAction?.run()
            }
            // Returning true stops the WebView from trying to load the app: address.
            // onResult(null) tells the caller the page closed without data.
            if (url.contains("app:close-webview")) {
                finished = true
                callback.onResult(null)
                dismiss()
                return true
            }
            if (url.contains("app:auth_finish")) {
                // These are the return URL's query parameters. An error_code picks an error
                // message; otherwise every parameter becomes a String entry in the result Bundle.
                val params = UrlQueryParser.parseQuery(url) as Map<String, String>
                if (params.containsKey("error_code")) {
                    // Codes 1, 2, 4, 5, 6 and 500 each have their own message resource, and any
                    // other value gets the unexpected-error text. 500 is also the fallback passed
                    // to parseIntOr.
                    when (DateFormats.parseIntOr(500, params["error_code"])) {
                        1 -> callback.onError(AppComponent3.current().appContext.getString(R.string.error_access_token_expired))
                        5 -> callback.onError(AppComponent3.current().appContext.getString(R.string.error_access_token_from_diff_account))
                        2 -> callback.onError(AppComponent3.current().appContext.getString(R.string.error_account_is_used_for_singin))
                        6 -> callback.onError(AppComponent3.current().appContext.getString(R.string.error_linked_to_another_account))
                        4 -> callback.onError(AppComponent3.current().appContext.getString(R.string.error_user_name_in_use))
                        500 -> callback.onError(AppComponent3.current().appContext.getString(R.string.error_externalauth_500))
                        else -> callback.onError(AppComponent3.current().appContext.getString(R.string.error_unexpected_error))
                    }
                } else {
                    val data = Bundle()
                    for ((key, value) in params) {
                        data.putString(key, value)
                    }
                    callback.onResult(data)
                }
                finished = true
                dismiss()
                return true
            }

            return false
        }
    }

    inner class JsBridge {
        /**
         * Holds a string the page stores with setAuthState and reads back with getAuthState. It
         * lives only as long as this bridge object.
         */
        @JvmField
        var authState: String? = null

        /** The dialog whose page talks to this bridge. */
        @JvmField val outer: OAuthDialog = this@OAuthDialog

        @JavascriptInterface
        fun bridgeVer(): Int? {
            return 2
        }

        @JavascriptInterface
        fun codeVer(): String {
            return AppComponent3.current().preferences.versionCode.toString()
        }

        @JavascriptInterface
        fun closeWindow() {
            closeWindow(null)
        }

        @JavascriptInterface
        fun closeWindow(result: String?) {
            // A non-empty result goes to CloseWindowRunnable. Null or empty cancels the dialog,
            // which still passes through the overridden dismiss.
            if (!TextUtils.isEmpty(result)) {
                handler.post(CloseWindowRunnable(this, result))
            } else {
                handler.post { this@OAuthDialog.cancel() }
            }
        }

        @JavascriptInterface
        fun setAuthState(state: String?) {
            authState = state
        }

        @JavascriptInterface
        fun getAuthState(): String? {
            return authState
        }

        @JavascriptInterface
        fun openAppView(path: String?) {
            openAppView(path, null)
        }

        @JavascriptInterface
        fun openAppView(path: String?, pubToOpenInTabletWebView: String?) {
            // Hands the path and the tablet publication argument to CloseAreaOrBridgeAction, which
            // runs on the handler's thread.
            handler.post(CloseAreaOrBridgeAction(this, pubToOpenInTabletWebView, path, 1))
        }

        @JavascriptInterface
        fun openUrlInExternalBrowser(url: String?) {
            // Passes the URL to NavigationRouter unchanged, null included, on the handler's
            // thread.
            handler.post { NavigationRouter.launchExternalBrowser(context, url) }
        }
    }

    /**
     * onResult gets null when the page asks to close and a Bundle of return parameters on success.
     * onError gets a resource message, the WebView's description or the connection message.
     */
    interface Callback {
        fun onResult(data: Bundle?)

        fun onError(error: String?)

        fun onCancel()

        fun onDismiss()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

}
