package app.webview;

import app.context.NavigationRouter;
import app.di.AppComponent3;

/**
 * The page asked for the user's account: the dialog closes and the account (sign-in) page opens.
 */
final class Unit implements Runnable {
    private final WebViewDialog.JsBridge bridge;

    Unit(WebViewDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        final WebViewDialog dialog = bridge.dialog;
        dialog.release();
        NavigationRouter router = AppComponent3.current().getLibraryCache();
        router.showAuthorizationDefault(NavigationRouter.RouterLookup.getRouterFragment(dialog.activity), null, -1);
    }
}
