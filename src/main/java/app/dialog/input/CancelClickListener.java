/*
 * Button handler that cancels rather than dismisses the dialog, so any cancel listener also fires.
 */
package app.dialog.input;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
