/*
 * Runnable that evaluates a stored script in the owner's WebView without a result callback.
 * evaluateJavascript must run on the WebView's thread, so this can be posted there.
 */
package app.webview;

public final class JsEvaluateRunnable implements Runnable {
    public final WebViewDialog owner;
    public final String script;

    public JsEvaluateRunnable(WebViewDialog owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public final void run() {
        owner.webView.evaluateJavascript(script, null);
    }
}
