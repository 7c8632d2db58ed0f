/*
 * Dialog button handler that dismisses the dialog whichever button was pressed, ignoring the
 * button id.
 */
package app.inject;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
