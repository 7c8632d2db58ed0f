/*
 * Dialog click listener that closes the dialog on any button, since the which argument is never
 * read.
 */
package app.bundles.payment;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
