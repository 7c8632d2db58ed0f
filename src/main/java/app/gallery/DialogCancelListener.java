/*
 * Cancels the dialog whose button was clicked, whichever button it was.
 */
package app.gallery;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
