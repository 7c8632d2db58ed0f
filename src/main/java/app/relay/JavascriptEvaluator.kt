package app.relay

// Runnable that evaluates javascript in the relay's webView
class JavascriptEvaluator(private val relay: Relay, private val javascript: String) : Runnable {
  override fun run() {
    // Must run on the main looper, since postMessage posts it there.
    relay.webView.evaluateJavascript(this.javascript, null)
  }
}
