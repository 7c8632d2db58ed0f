package app.webview;

/**
 * The page asked for the page view of the open issue: the dialog closes, which gives the reader
 * its page back and tells the page listener to refresh.
 */
final class IssueLayout implements Runnable {
    private final WebViewDialog.JsBridge bridge;

    IssueLayout(WebViewDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.dialog.dismiss();
    }
}
