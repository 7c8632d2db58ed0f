/*
 * When the dialog this listener is attached to is cancelled, it dismisses the owning
 * WebViewDialog, not the DialogInterface passed in.
 */
package app.webview;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    public final WebViewDialog owner;

    public DismissOnCancelListener(WebViewDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        owner.dismiss();
    }
}
