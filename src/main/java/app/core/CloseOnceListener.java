/*
 * Click handler that dismisses the dialog, clears the helper's isRequesting flag and calls
 * invokeCallback with false. It does nothing if the activity is finishing.
 */
package app.core;

import android.content.DialogInterface;

public final class CloseOnceListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;

    public CloseOnceListener(OrderHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper self = helper;
        if (!self.activity.isFinishing()) {
            dialog.dismiss();
            self.isRequesting = false;
            self.invokeCallback(false);
        }
    }
}
