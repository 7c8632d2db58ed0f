/*
 * Click listener that dismisses whichever dialog was clicked, whatever button or item index was
 * pressed.
 */
package app.webview;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
