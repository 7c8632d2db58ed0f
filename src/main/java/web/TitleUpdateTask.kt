package web

import android.webkit.ValueCallback
import android.webkit.WebView

/** Runs a script (setting the page's title) in a web view; posted to its main looper. */
class TitleUpdateTask(
    private val webView: WebView,
    private val script: String,
    private val callback: ValueCallback<String>?,
) : Runnable {
    override fun run() {
        webView.evaluateJavascript(script, callback)
    }
}
