package app.webview;

import app.context.NavigationRouter;
import app.di.AppComponent3;

/**
 * The page asked to view an issue that is neither open nor in the library: the dialog closes and
 * the publication's order page opens on that issue's date (yyyy-MM-dd, or none).
 */
final class AffiliationFetcher implements Runnable {
    private final WebViewDialog.JsBridge bridge;
    private final String newspaperId;
    private final String issueDate;

    AffiliationFetcher(WebViewDialog.JsBridge bridge, String newspaperId, String issueDate) {
        this.bridge = bridge;
        this.newspaperId = newspaperId;
        this.issueDate = issueDate;
    }

    @Override
    public void run() {
        final WebViewDialog dialog = bridge.dialog;
        dialog.release();
        NavigationRouter router = AppComponent3.current().getLibraryCache();
        router.openNewOrderPage(NavigationRouter.RouterLookup.getRouterFragment(dialog.activity),
                newspaperId, null, issueDate, false, -1);
    }
}
