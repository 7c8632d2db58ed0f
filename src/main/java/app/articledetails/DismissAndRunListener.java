/*
 * Dialog button listener that dismisses the dialog and then runs an optional follow-up action.
 */
package app.articledetails;

import android.content.DialogInterface;

public final class DismissAndRunListener implements DialogInterface.OnClickListener {

    public final Runnable afterDismiss;

    public DismissAndRunListener(Runnable afterDismiss) {
        this.afterDismiss = afterDismiss;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null action is allowed, and the click then only dismisses.
        if (afterDismiss != null) {
            afterDismiss.run();
        }
    }
}
