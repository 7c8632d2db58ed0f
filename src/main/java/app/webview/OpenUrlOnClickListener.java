/*
 * Dialog click listener that dismisses the dialog, then opens the stored URL with an ACTION_VIEW
 * intent started from the activity of the host client's dialog.
 */
package app.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import logging.Logger2;

public final class OpenUrlOnClickListener implements DialogInterface.OnClickListener {
    public final WebViewDialog.DialogWebViewClient host;
    public final String url;

    public OpenUrlOnClickListener(WebViewDialog.DialogWebViewClient host, String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        String url = this.url;
        WebViewDialog.DialogWebViewClient client = this.host;

        // The dialog is dismissed first, so it closes even when no app can handle the URL;
        // ActivityNotFoundException and other exceptions are logged, not rethrown.
        dialogInterface.dismiss();
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // Uri.parse does not validate, so a malformed string fails only when the intent is
            // started.
            intent.setData(Uri.parse(url));
            client.dialog.activity.startActivity(intent);
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }
}
