/*
 * Shows web content inside a controller, taking its source from the arguments bundle: an external
 * URL, inline content, or a raw resource. A progress bar follows the layout's load callbacks. When
 * the auth flag is set, links that match the app's deep-link scheme and host start sign-in with
 * the named account provider. After sign-in the screen either finishes at once, or first runs
 * activation and records an event. Subclasses can claim URLs through handleAdditionalParams and,
 * outside auth mode, react to page starts through updateNavigationButtonsState.
 */
package app.articledetails

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.annotation.RawRes
import androidx.core.net.toUri
import app.context.NavigationRouter
import app.core.createSimpleAlertDialog
import app.di.AppComponent3
import app.gallery.ServiceCursorHelper
import app.handlers.AuthorizationManager2
import app.oauth.AccountProvider
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.WebViewerLayout

open class WebViewerFragment(arguments: Bundle? = null) : BaseController(arguments) {

    /**
     * Set from the arguments in onCreateView. It decides which WebViewClient is installed and
     * whether activity results are forwarded.
     */
    private var handleAuth = false
    /**
     * Cleared in onDestroyView, which disposes what it holds but keeps the container reusable if
     * the view is created again.
     */
    private val subscriptions = io.reactivex.disposables.CompositeDisposable()

    /**
     * Subclasses may supply another layout, but it still needs views with R.id.webview and
     * R.id.progress, because onCreateView looks both up.
     */
    open val layoutResId: Int
        get() = R.layout.pr_web_viewer

    /**
     * Stays null if the layout has no view with that id, which turns the later load and client
     * calls into no-ops.
     */
    var webViewerLayout: WebViewerLayout? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only in auth mode do results reach the book repository. Otherwise only the base class
        // sees them.
        if (handleAuth) {
            AppComponent3.getComponent().bookRepository.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        activity?.menuInflater?.inflate(R.menu.pr_web_viewer, menu)
        // Open-in-browser is offered only when a URL argument was given. A null or empty EXTRA_URL
        // hides it, as with inline content or raw resources.
        menu.findItem(R.id.menu_open_external).isVisible = !args.getString(EXTRA_URL).isNullOrEmpty()

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        val view = inflater.inflate(layoutResId, container, false)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)

        webViewerLayout = view.findViewById(R.id.webview)
        webViewerLayout?.also { web ->
            web.listener = object : WebViewerLayout.WebViewerListener {
                // A received title also hides the bar, even if progress has not yet reached 100.
                override fun onTitleReceived(title: String) {
                    activityAsBase?.title = title
                    progressBar.visibility = View.GONE
                }

                override fun onProgress(progress: Int) {
                    progressBar.apply {
                        // onLoadStart leaves the bar indeterminate, so the first progress report
                        // switches it to determinate so the value shows.
                        if (isIndeterminate) isIndeterminate = false
                        setProgress(progress)
                        // Only exactly 100 hides the bar. For example, 99 keeps it visible.
                        if (progress == 100) {
                            visibility = View.GONE
                        }
                    }
                }

                // Each new load resets the bar to visible and indeterminate, undoing the hide from
                // the previous load.
                override fun onLoadStart() {
                    progressBar.apply {
                        visibility = View.VISIBLE
                        isIndeterminate = true
                    }
                }
            }
        }

        val url = args.getString(EXTRA_URL)
        timber.log.Timber.tag("DEBUGDEBUG")
        timber.log.Timber.d("Opening URL: $url")

        val webContent = args.getString(EXTRA_WEB_CONTENT)

        handleAuth = args.getBoolean(EXTRA_HANDLE_AUTH)

        val titleResId = args.getInt(EXTRA_TITLE_ID)
        // getInt returns 0 when the key is absent, so 0 means no title. The app name is passed as
        // the format argument, so a string such as "About %1$s" gets the app name filled in.
        if (titleResId != 0) {
            activityAsBase?.also { activity ->
                activity.title = activity.getString(titleResId, activity.getString(R.string.app_name))
            }

        }

        // Source priority is URL, then inline content, then raw resource. If both a URL and
        // content are given, the content is ignored. If nothing is given, resource id 0 is passed
        // on.
        if (!url.isNullOrEmpty()) {
            webViewerLayout?.loadExternalResource(url)
        } else if (!webContent.isNullOrEmpty()) {
            webViewerLayout?.loadContent(webContent)
        } else {
            @RawRes val rawResId = args.getInt(EXTRA_RESOURCE_ID)
            webViewerLayout?.loadInternalResource(rawResId)
        }

        // The Up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
        // screen.
        activityAsBase?.apply {
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
        }

        if (handleAuth) {
            // This client does not override onPageStarted, so updateNavigationButtonsState is
            // never called in auth mode.
            webViewerLayout?.webView?.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val uri = url.toUri()

                    // The subclass hook runs first. Returning true skips the deep-link check and
                    // stops the WebView from loading the URL.
                    if (handleAdditionalParams(uri)) return true

                    // Deep links of the app carry the account provider to authorize with
                    if (AppComponent3.getComponent().appContext.getString(R.string.deeplink_host) == uri.host &&
                        AppComponent3.getComponent().appContext.getString(R.string.scheme) == uri.scheme) {
                        // The provider query value is used as the key into the providers of the
                        // "manageAccount" section. If it is missing or empty, control falls
                        // through to return false and the WebView loads the link itself.
                        val accountId = uri.getQueryParameter("provider")
                        if (!TextUtils.isEmpty(accountId)) {
                            // An unknown key yields null, so nothing starts, yet return true below
                            // still blocks the load.
                            val accountProvider = AppComponent3.getComponent().bookRepository.getProvidersForSection("manageAccount")[accountId] as AccountProvider?
                            accountProvider?.apply {
                                // Without a current service, sign-in is not started.
                                val service = ServiceCursorHelper.currentService()
                                service?.also { serv ->
                                    val result = id
                                    // The third argument is true only for services that are not
                                    // device accounts.
                                    startSignIn(requireActivity(), serv, !serv.isDeviceAccount, null, object : AccountProvider.AccountAuthCallback {

                                        override fun onResult(authKey: String, isLogin: Boolean) {
                                            // For a non-device account the screen closes as soon
                                            // as the auth key arrives. A device account first goes
                                            // through activation with that key.
                                            if (!serv.isDeviceAccount) {
                                                finish()
                                            } else {
                                                AppComponent3.getComponent().libraryCache.createActivityHelper(requireActivity()).also {
                                                    it.resultListener = object : AuthorizationManager2.ResultListener {
                                                        override fun onResult(service: Service?, isError: Boolean) {
                                                            // A login records the login method. Otherwise, with
                                                            // a non-null service, the service invocation is
                                                            // recorded. finish runs in every case, whether or
                                                            // not isError is set.
                                                            if (isLogin) {
                                                                AppComponent3.getComponent().eventStorage.onLoginMethod(result)
                                                            } else if (!isLogin && service != null) {
                                                                AppComponent3.getComponent().eventStorage.onServiceInvoked(service, result)
                                                            }
                                                            finish()
                                                        }
                                                    }
                                                    // The listener and tracker are attached before
                                                    // authorizeWithActivation starts, so they are in
                                                    // place for its result.
                                                    it.tracker = AppComponent3.getComponent().libraryCache
                                                    it.authorizeWithActivation(authKey, AppComponent3.getComponent().preferences.model)
                                                }
                                            }
                                        }

                                        override fun onError(error: String) {
                                            // The error dialog is shown only while the controller
                                            // still has an activity.
                                            activity?.also {
                                                if (!WebViewerFragment@ isFinishing) {
                                                    AppComponent3.getComponent().booksProvider
                                                    createSimpleAlertDialog(it, getString(R.string.error_dialog_title), error).show()
                                                }
                                            }
                                        }
                                    })?.also {
                                        subscription.add(it)
                                    }
                                }
                            }
                            // Returning true keeps the WebView from loading the deep link itself.
                            return true
                        }
                    }
                    // Every URL that is not a matching deep link is loaded by the WebView.
                    return false
                }
            }
        } else {
            webViewerLayout?.webView?.webViewClient = object : WebViewClient() {

                // Every page start refreshes the subclass's navigation state.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    updateNavigationButtonsState()
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val uri = url.toUri()
                    // With the default hook this returns false, so the WebView follows every link
                    // itself.
                    return handleAdditionalParams(uri)
                }
            }
        }

        return view
    }

    override fun onDestroyView() {
        // Cleared before the base teardown runs.
        subscriptions.clear()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else if (item.itemId == R.id.menu_open_external) {
            webViewerLayout?.let { it ->
                if (!TextUtils.isEmpty(it.url)) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(it.url)
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        timber.log.Timber.e(e)
                    }
                    return true
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Subclasses return true for URLs they handle themselves. Both clients call this before any
     * other handling.
     */
    open fun handleAdditionalParams(uri: Uri): Boolean {
        return false
    }

    /**
     * Called only from the non-auth client's onPageStarted.
     */
    open fun updateNavigationButtonsState() {

    }

    /**
     * Argument keys, read in onCreateView and in onCreateOptionsMenu.
     */
    companion object {
        const val EXTRA_TITLE_ID = "WEB_TITLE_ID"
        const val EXTRA_RESOURCE_ID = "WEB_RESOURCE_ID"
        const val EXTRA_URL = "WEB_URL"
        const val EXTRA_WEB_CONTENT = "WEB_CONTENT"
        const val EXTRA_HANDLE_AUTH = "HANDLE_AUTH"
    }
}
