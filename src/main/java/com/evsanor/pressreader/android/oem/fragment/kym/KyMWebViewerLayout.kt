/*
 * Shows a server-supplied HTML strip in the inherited web view, sized to a height the server
 * sends, with an optional banner ad placed before it. loadPageContent picks a URL and calls
 * loadWebContentData, which downloads JSON on an IO thread, parses it into WebContent, writes it
 * to a per-page disk cache and passes it to showWebContent on the main thread. Timeouts and
 * connection failures fall back to readFromCache instead. Both loads share compositeDisposable,
 * which is cleared on detach. Link taps go through handleUriParams, which runs kym/cmd commands
 * via processCommand or opens a web page through the router based on query flags.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment.ViewMode
import com.evsanor.pressreader.android.view.WebViewerLayout
import reactive.DisposableUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import cardbuilder.FilterPredicate
import app.di.AppComponent3
import app.di3.AppInitializer
import app.ads.AdvertisementViewBuilder
import app.context.NavigationRouter
import app.context.RouterHost
import app.core.StorageUtils
import dimens.DeviceUtils
import ads.AdPlacement
import ads.AdPosition
import ads.AdUnit
import ads.AdsRepository
import util.IoUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Date
import java.util.concurrent.Callable

class KyMWebViewerLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebViewerLayout(context, attrs, defStyleAttr) {
    /**
     * Parsed server reply: height is in dp (setHeight converts it), html is loaded into the web
     * view, and admob equal to 1 asks for a banner.
     */
    data class WebContent(
            val height: Int,
            val html: String,
            val admob: Int
    )

    /**
     * Disk cache entry: modified is the write time in epoch milliseconds, and url is kept so ORDER
     * entries are used only for the URL they came from.
     */
    data class CachedContent(
            val data: WebContent,
            val modified: Long,
            val url: String
    )

    private val pageController: NavigationRouter by lazy {
        AppComponent3.current.libraryCache
    }

    /**
     * Null when the context is not a RouterHost; then the buy, purchase, smallview, fullscreen and
     * height-0 back actions do nothing.
     */
    private val dialogRouter: RouterFragment? by lazy {
        (context as? RouterHost)?.router
    }

    /**
     * Must be set before showWebContent builds a banner, or Kotlin throws on the lateinit access.
     */
    lateinit var advertisementFramework: AdvertisementViewBuilder
    internal val gson: Gson = GsonBuilder().create()
    /**
     * Last page type given to loadPageContent; it stays null until the first call, which means no
     * banner placement.
     */
    private var webContentType: FilterPredicate? = null
    private val adsRepository: AdsRepository = AppComponent3.current.eventTracker
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Epoch milliseconds of the last accepted load; starting at 0 lets the first call through the
     * throttle.
     */
    private var lastLoadTime = 0L
    /**
     * Current banner view, kept so the next showWebContent can remove it before adding another.
     */
    private var banner: View? = null

    companion object {
        const val CACHE_DIRECTORY = "WebContent"
        const val REQUEST_TIMEOUT = 5000
        /**
         * 1000*60*60*24*2 = 172,800,000 ms, which fits in an Int; older cache entries are ignored.
         */
        const val CACHE_EXPIRATION_PERIOD = 1000 * 60 * 60 * 24 * 2 // two days
        /**
         * Milliseconds: a load at t=1000 followed by a call at t=2500 is skipped, since 1500 <
         * 2000.
         */
        const val RELOAD_MINIMUM_DELAY = 2000
    }

    init {
        AppInitializer.instance?.appComponent?.also {
            it.inject(this)
        }
        // Because loadPageContent only loads while VISIBLE, a disabled config also means no
        // network requests.
        visibility = if (AppComponent3.current.appConfiguration.kym.enabled) View.VISIBLE else View.GONE
    }

    /**
     * Connect and read timeouts are 5000 ms each. The body is decoded with the platform default
     * charset, and its lines are joined with "\n" without a trailing terminator, so "a\nb\n"
     * becomes "a\nb".
     */
    @Throws(IOException::class)
    private fun loadDataFromUrl(url: String): String {
        val httpURLConnection = URL(url).openConnection() as HttpURLConnection
        httpURLConnection.connectTimeout = REQUEST_TIMEOUT
        httpURLConnection.readTimeout = REQUEST_TIMEOUT

        val stringBuilder = StringBuilder()
        val streamReader = InputStreamReader(httpURLConnection.inputStream)
        val bufferedReader = BufferedReader(streamReader)
        var inputStr: String?
        try {
            while (true) {
                inputStr = bufferedReader.readLine() ?: break
                // A separator is added only before the second and later lines, so a one-line body
                // gains no newline.
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append("\n")
                }
                stringBuilder.append(inputStr)
            }
        } finally {
            bufferedReader.close()
            streamReader.close()
        }
        return stringBuilder.toString()
    }

    /**
     * NONE yields no placement, so no banner is built for it; LIBRARY maps to the DOWNLOADED
     * placement.
     */
    private fun pageTypeToBannerPlacement(pageType: FilterPredicate): AdPlacement? = when (pageType) {
        FilterPredicate.PAGE_0 -> AdPlacement.PAGE_0
        FilterPredicate.PAGE_N1 -> AdPlacement.PAGE_N1
        FilterPredicate.HOME -> AdPlacement.HOME
        FilterPredicate.EXPLORE -> AdPlacement.EXPLORE
        FilterPredicate.LIBRARY -> AdPlacement.DOWNLOADED
        FilterPredicate.ORDER -> AdPlacement.ORDER
        FilterPredicate.NONE -> null
    }

    private fun showWebContent(webContent: WebContent) {
        val placement: AdPlacement? = webContentType?.let { pageType ->
            pageTypeToBannerPlacement(pageType)
        }

        // The old banner is removed on every call, even when the new content has admob 0.
        banner?.let { removeView(it) }
        if (webContent.admob == 1 && placement != null) {
            val adUnit = adsRepository.findAd(placement, AdPosition.TOP) as AdUnit.BasicAdUnit?

            adUnit?.let { banner = advertisementFramework.build(context = context, item = it).also { v -> addView(v, 0) } }
        }

        webView.loadDataWithBaseURL("", webContent.html, "text/html", "UTF-8", "")
        // A height of 0, as in the empty cache default, collapses the web view.
        setHeight(webContent.height)
    }

    /**
     * One file per page type, named by pageName.value; each write overwrites the previous entry
     * and stamps it with the current time.
     */
    internal fun writeToCache(data: WebContent, pageName: FilterPredicate, url: String) {
        val json = gson.toJson(CachedContent(data, Date().time, url))
        IoUtils.writeFile(File(StorageUtils.getSubDirectory(CACHE_DIRECTORY), pageName.value), json.toString())
    }

    /**
     * Runs on an IO thread. It falls back to an empty page with height 0 and admob 0 unless the
     * file exists, parses to a non-null entry, is younger than two days and, for ORDER, matches
     * the URL. Example: an entry written 49 hours ago is 176,400,000 ms old, over the limit, so
     * the strip collapses.
     */
    private fun readFromCache(pageName: FilterPredicate, url: String) {
        val disposable = DisposableUtils.subscribe(
                Single.fromCallable(Callable {
                            var webContent = WebContent(0, "<HTML></HTML>", 0)

                            val cachedFile = File(StorageUtils.getSubDirectory(CACHE_DIRECTORY), pageName.value)
                            if (cachedFile.exists()) {
                                val cachedContent = gson.fromJson(IoUtils.readStream(FileInputStream(cachedFile)).toString(), CachedContent::class.java)

                                if (cachedContent != null && Date().time - cachedContent.modified < CACHE_EXPIRATION_PERIOD) {
                                    if (pageName != FilterPredicate.ORDER || url == cachedContent.url) {
                                        webContent = cachedContent.data
                                    }
                                }
                            }
                            webContent
                        }).subscribeOn(Schedulers.io())
                        .doOnError {
                            // A read or parse failure collapses the web view height to 0 without
                            // showing any content.
                            webView.layoutParams.height = 0
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { showWebContent(it) }
        )
        compositeDisposable.add(disposable)
    }

    /**
     * The doOnError sits before the map steps, so it only sees download failures and not JSON
     * parse errors. A timeout or refused connection starts a separate cache read; other
     * IOExceptions, such as those HttpURLConnection throws for error status codes, collapse this
     * layout instead.
     */
    private fun loadWebContentData(url: String, pageName: FilterPredicate) {
        val disposable = DisposableUtils.subscribe(
                Single.fromCallable(Callable { loadDataFromUrl(url) })
                                        .subscribeOn(Schedulers.io())
                                        .doOnError {
                                    if (it is SocketTimeoutException || it is ConnectException) {
                                        readFromCache(pageName, url)
                                    } else {
                                        layoutParams.height = 0
                                    }
                                }
                        .map {
                            Timber.tag("KYM WEB VIEW").d("$url\n$it")

                            val webContent = gson.fromJson(it, WebContent::class.java)
                            webContent?.also {
                                // Only a non-null parse result is cached; this happens on the IO
                                // thread before the result moves to the main thread.
                                writeToCache(it, pageName, url)
                            }
                            webContent
                        }
                                .observeOn(AndroidSchedulers.mainThread())
                        .map { showWebContent(it) }
        )
        compositeDisposable.add(disposable)
    }

    /**
     * Converts dp to pixels and adds a bottom margin only when the params are AppBarLayout params.
     * Assigning the params back through setLayoutParams makes the view request a new layout.
     */
    private fun setHeight(height: Int) {
        val layoutParams = webView.layoutParams
        layoutParams.height = DeviceUtils.dpToPx(height)

        (layoutParams as? AppBarLayout.LayoutParams)?.bottomMargin = DeviceUtils.getBottomMargin(context)

        webView.layoutParams = layoutParams
    }

    /**
     * The page type is recorded even when the throttle or visibility skips the load. Only PAGE_0
     * and PAGE_N1 pass the width w to the URL builder.
     */
    override fun loadPageContent(pageName: FilterPredicate, newspaper: Newspaper?, w: Int) {
        webContentType = pageName
        if (visibility == View.VISIBLE && Date().time - lastLoadTime >= RELOAD_MINIMUM_DELAY) {
            lastLoadTime = Date().time

            setBackgroundColor(Color.TRANSPARENT)

            val webUrl = if (pageName == FilterPredicate.PAGE_0 || pageName == FilterPredicate.PAGE_N1) {
                (AppComponent3.current.sessionStrategy as KymWebLinkExtender)
                        .webContentUrl(pageName, newspaper, w)
            } else {
                (AppComponent3.current.sessionStrategy as KymWebLinkExtender)
                        .webContentUrl(pageName, newspaper)
            }

            loadWebContentData(webUrl, pageName)

            // A new client is installed on each accepted load. With ViewMode.KEEP, smallview and
            // fullscreen flags always open a new page, and height commands resize in place.
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    Timber.tag("DEBUGDEBUG").d("shouldOverrideUrlLoading: $url")

                    val uri = Uri.parse(url)

                    val viewMode = ViewMode.KEEP
                    handleUriParams(viewMode, uri)?.let {
                        // A non-null result from handleUriParams is returned directly; false lets
                        // the WebView load the URL itself.
                        return it
                    }
                    try {
                        (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        // Failures, including when no activity handles the intent, are only
                        // logged.
                        Timber.e(e, "KyMWebViewerLayout")
                    }

                    // Returning true stops the WebView from navigating; the link was handed to an
                    // external activity.
                    return true
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes pending loads so their callbacks do not update a detached view, and the
        // container stays usable for later loads.
        compositeDisposable.clear()
    }

    /**
     * cid falls back to maincid, and date defaults to empty. buy always shows date selection,
     * while purchase shows it only when order=1. For height, a missing or non-numeric value counts
     * as 0. In SMALL or FULLSCREEN mode only height 0 has an effect, going back through the
     * router; in other modes the strip is resized. Unknown hosts are ignored.
     */
    private fun processCommand(uri: Uri, viewMode: ViewMode?) {
        // example format:     val url = "kym://buy?cid=$cid&maincid=$cid&order=1&date="

        val cid: String? = uri.getQueryParameter("cid") ?: uri.getQueryParameter("maincid")
        // isOrder: the "order" parameter is "1" (false when it is absent).
        val isOrder = (uri.getQueryParameter("order") ?: "0") == "1"
        val date = uri.getQueryParameter("date") ?: ""

        when (uri.host) {
            "buy" -> {
                dialogRouter?.let {
                    pageController.openNewOrderPage(router = it,
                            cidExt = cid,
                            null,
                            dateSearch = date,
                            showDateSelection = true,
                            -1)
                }
            }
            "purchase" -> {
                dialogRouter?.let {
                    pageController.openNewOrderPage(router = it,
                            cidExt = cid,
                            null,
                            dateSearch = date,
                            showDateSelection = isOrder,
                            -1)
                }
            }
            "height" -> {
                val height: Int = uri.getQueryParameter("height")?.let { it.toIntOrNull() } ?: 0

                if (viewMode == ViewMode.SMALL || viewMode == ViewMode.FULLSCREEN) {
                    if (height == 0) {
                        dialogRouter?.let { it.handleBack() }
                    }
                } else {
                    setHeight(height)
                }
            }
        }
    }

    /**
     * Returns null when there is no decision, so the caller handles the link. kym and cmd links
     * are always consumed (true). Otherwise the first query flag whose value parses to 1 decides:
     * keep gives false, and smallview or fullscreen give false when already in that mode, else
     * open a web page and give true. Example: "?foo=1&fullscreen=1" in KEEP mode skips foo and
     * opens fullscreen.
     */
    fun handleUriParams(viewMode: ViewMode?, uri: Uri, calledFromController: Boolean = false): Boolean? {
        when {
            // Opaque URIs, such as mailto links, must be rejected before queryParameterNames,
            // which throws for them.
            uri.isOpaque -> return null
        }

        if (uri.scheme == "kym" || uri.scheme == "cmd") {
            processCommand(uri, viewMode)

            return true
        }

        val paramsList = uri.queryParameterNames!!
        var shouldOverrideUrl: Boolean? = null
        val it = paramsList.iterator()

        while (it.hasNext() && (shouldOverrideUrl == null)) {
            val parameter = it.next()
            val value: String? = uri.getQueryParameter(parameter)

            value?.let {
                // "1" and "01" both count, since the value is compared as an integer.
                if (value.toIntOrNull() == 1) {
                    shouldOverrideUrl = when (parameter) {
                        "keep" -> false // it keeps the the current view mode intact
                        "smallview" -> if (viewMode == ViewMode.SMALL) false else { // switch to Small mode if not there yet
                            val bundle = Bundle().apply {
                                putString("WEB_URL", uri.toString())
                            }

                            dialogRouter?.let {
                                // Called from a controller, the current page is popped first so
                                // the new page replaces it rather than stacking on it.
                                if (calledFromController) {
                                    it.popBackStack2()
                                }

                                pageController.openWebPage(it, bundle)
                            }

                            true
                        }
                        "fullscreen" -> if (viewMode == ViewMode.FULLSCREEN) false else { // switch to Full Screen if not there yet
                            dialogRouter?.let {
                                if (calledFromController) {
                                    it.popBackStack2()
                                }

                                val bundle = Bundle().apply {
                                    putString("WEB_URL", uri.toString())
                                }

                                pageController.openWebPage(it, bundle)
                            }

                            // true is returned even when dialogRouter is null and nothing opens.
                            true
                        }
                        else -> null
                    }
                }
            }
        }

        return shouldOverrideUrl
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Makes sure we can scroll content
        parent.requestDisallowInterceptTouchEvent(false)

        return super.onTouchEvent(event)
    }
}
