package web

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import reload.Reloads

/**
 * The client of the e-book reader's web view: serves the resources [registry] holds for a host
 * (by path) and tells [reloadListeners] when a page has finished loading.
 */
class ViewClient(
    private val context: Context,
    private val registry: Map<String, Map<String, Reloads.Reload>>,
) : WebViewClient() {
    val reloadListeners = Reloads()

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url
        val reload = registry[url.host ?: return null]?.get(url.path ?: return null) ?: return null
        return WebResourceResponse(reload.mimeType, "utf-8", reload.body.byteInputStream())
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        reloadListeners.notifyListeners()
    }
}
