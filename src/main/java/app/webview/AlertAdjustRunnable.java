/*
 * Runnable that runs the fixed script $.nd.alert()._adjust() through the owning WebViewDialog, so
 * the call can be posted for later.
 */
package app.webview;

public final class AlertAdjustRunnable implements Runnable {
    public final WebViewDialog owner;

    public AlertAdjustRunnable(WebViewDialog webViewDialog) {
        this.owner = webViewDialog;
    }

    @Override
    public final void run() {
        owner.runJavaScript("$.nd.alert()._adjust()");
    }
}
