/*
 * Closes and releases the dialog that hosts the page, then asks the library cache's router helper
 * to show the default authorization screen through the router of the dialog's activity, passing
 * null and 2008.
 */
package app.webview;

import app.context.NavigationRouter;
import app.context.RouterHost;
import app.di.AppComponent3;

final class OpenSignInTask implements Runnable {
    private final WebViewDialog.JsBridge bridge;

    public OpenSignInTask(WebViewDialog.JsBridge bridge) {this.bridge = bridge;}

    @Override
    public void run() {
        final WebViewDialog dialog = bridge.dialog;
        dialog.release();
        final RouterHost routerHost = NavigationRouter.RouterLookup.getRouterHost(dialog.activity);
        NavigationRouter manager = AppComponent3.current().getLibraryCache();
        manager.showAuthorizationDefault(routerHost.getRouter(), null, 2008);
    }
}
