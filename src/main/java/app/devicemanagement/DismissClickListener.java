/*
 * Button click listener that dismisses the dialog whatever button (which) was pressed.
 */
package app.devicemanagement;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
