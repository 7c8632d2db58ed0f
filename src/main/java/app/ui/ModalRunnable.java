package app.ui;

import android.view.View;

import app.webview.WebViewDialog;

/**
 * The web dialog's "modalSet" command (WebViewDialog.JsBridge): its page has laid out the dialog it
 * asked for, so the progress shown while it loaded closes and the page, kept invisible until then,
 * shows.
 */
public final class ModalRunnable implements Runnable {
    public final WebViewDialog.JsBridge bridge;

    /** Callers pass kind 1, this class's one job. */
    public ModalRunnable(int kind, WebViewDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        WebViewDialog dialog = bridge.dialog;
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
            dialog.progressDialog = null;
        }
        dialog.webView.setVisibility(View.VISIBLE);
    }
}
