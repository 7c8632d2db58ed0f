/*
 * A Runnable that the bridge posts to the main thread when the page sends an http or https URL. It
 * opens an OAuthDialog for that URL in the dialog's context. Whether sign-in returns a result,
 * fails or is cancelled, the page is told through TextViewAPI.processExternalAuth() with no
 * arguments. A plain dismissal sends nothing to the page.
 */
package app.webview;

import android.content.Context;
import android.os.Bundle;

import app.oauth.OAuthDialog;

final class ShowAuthDialogTask implements Runnable {
    private final String url;
    private final WebViewDialog.JsBridge bridge;

    public ShowAuthDialogTask(WebViewDialog.JsBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public void run() {
        final WebViewDialog.JsBridge bridge = this.bridge;
        final Context context = bridge.dialog.getContext();
        final OAuthDialog dialog = new OAuthDialog(context, url, new OAuthDialog.Callback() {
            @Override
            public void onResult(Bundle values) {
                bridge.dialog.runJavaScript("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onError(String result) {
                bridge.dialog.runJavaScript("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onCancel() {
                bridge.dialog.runJavaScript("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show();
    }
}
