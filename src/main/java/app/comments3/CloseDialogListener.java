/*
 * Dialog button listener that dismisses its dialog; the button index is ignored.
 */
package app.comments3;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
