/*
 * Provides a JavaScript-enabled WebView that builds an HTML page of script tags for a list of
 * runtime modules and loads it. A one-shot listener on the client's reload listeners then sets the
 * document title and runs the caller's callback on a background dispatcher. Title changes are
 * posted to the main looper. Text-selection action modes always use SelectionActionMode.
 */
package io.jalbetix.androidsdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.ActionMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reload.Reloads
import runtime.Module
import web.SelectionActionMode
import web.TitleUpdateTask
import web.ViewClient
import web.WebViewTemplate

/**
 * An instrumented version of [android.webkit.WebView] with awareness of the pinch and
 * tap gestures. Implementation for looking up and loading runtime javascript modules
 * is encapsulated within [loadWithModules].
 */
@SuppressLint("SetJavaScriptEnabled")
class WebView(
    context: Context,
    private val webViewClient: ViewClient,
) : android.webkit.WebView(context) {
    /**
     * This stays null until setPinchGestureListener assigns it.
     */
    internal var pinchGestureListener: ((identifier: String, scale: Double) -> Unit)? = null
    internal var tapGestureListener: ((x: Float, y: Float) -> Unit)? = null

    internal var label: String? = null

    init {
        resources.displayMetrics.density.apply {
            settings.javaScriptEnabled = true
            setWebViewClient(webViewClient)
            // The title is set by posting to the main looper, so it takes effect after
            // construction returns.
            setTitle(WebView::class.simpleName)
            label = WebView::class.simpleName
        }
    }

    fun loadWithModules(modules: List<Module>, callback: () -> Unit) {
        val stringTags: List<String> = modules.map {
            "<script src=\"${Module.url(it)}\"></script>"
        }
        val baseURL = "https://loader.vendor.example/Runtime/WebView/"
        // For modules with keys a and b, this produces ["a","b"].
        val js = modules.joinToString(",", prefix = "[", postfix = "]", transform = { "\"${it.key}\"" })

        // Create a one-off listener for webViewClient.reloadListeners that removes
        // itself on the first call.
        lateinit var listener: () -> Unit
        // The listener removes itself after its first run, so each loadWithModules call fires its
        // callback at most once.
        listener = {
            finishLoad(this, js, callback)
            webViewClient.reloadListeners.listeners.remove(listener)
        }
        // The listener is registered before loading starts, so it is already present whenever the
        // client next runs its reload listeners.
        webViewClient.reloadListeners.listeners.add(listener)
        clearCache(true)
        clearHistory()

        val html = listOf(
            WebViewTemplate.top,
            stringTags.joinToString("\n"),
            WebViewTemplate.bottom
        ).joinToString("\n")
        // Relative references in the generated page resolve against baseURL.
        loadDataWithBaseURL(baseURL, html, "text/html", "utf8", null)
    }

    fun setPinchGestureListener(listener: (identifier: String, scale: Double) -> Unit) {
        pinchGestureListener = listener
    }

    fun setTapGestureListener(listener: (x: Float, y: Float) -> Unit) {
        tapGestureListener = listener
    }

    fun setTitle(title: String?) {
        val script = "document.title=\"$title\""
        // The Handler targets the main looper, so setTitle may be called from any thread.
        Handler(this.context.mainLooper).post(TitleUpdateTask(this, script, null))
    }

    /**
     * The caller's callback is ignored and SelectionActionMode is used instead, in both overloads.
     */
    override fun startActionMode(callback: ActionMode.Callback?): ActionMode {
        return super.startActionMode(SelectionActionMode())
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode {
        return super.startActionMode(SelectionActionMode(), type)
    }

    companion object {
        val registry = HashMap<String, HashMap<String, Reloads.Reload>>()

        private fun finishLoad(view: WebView, js: String?, callback: (() -> Unit)) {
            view.setTitle(view.label)
            GlobalScope.launch(Dispatchers.Main) {
                // The launch starts on Main, but the callback itself runs on the Default
                // dispatcher, so it must not touch views directly.
                withContext(Dispatchers.Default) { callback() }
            }
        }
    }
}
