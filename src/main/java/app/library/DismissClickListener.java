/*
 * Dialog button handler that closes the dialog it is attached to, whichever button was pressed.
 */
package app.library;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
