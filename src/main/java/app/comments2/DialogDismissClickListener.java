/*
 * Dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package app.comments2;

import android.content.DialogInterface;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
