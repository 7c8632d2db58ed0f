/*
 * The guard must start as Boolean.FALSE. It is shared with the dialog's Retry button, so only one
 * of the two choices ever runs.
 */
package app.core;

import android.content.DialogInterface;

// Reacts to the first click only: closes the dialog and reports a cancelled result.
public final class StopOnceListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final MutableRef guard;

    public StopOnceListener(OrderHelper helper, MutableRef guard) {
        this.helper = helper;
        this.guard = guard;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper self = helper;
        MutableRef cancelFlag = guard;
        if (!(Boolean) cancelFlag.value) {
            // The guard is set even when the activity is finishing, so that click is consumed
            // without dismissing, without clearing isRequesting and without calling back.
            cancelFlag.value = Boolean.TRUE;
            if (!self.activity.isFinishing()) {
                dialog.dismiss();
                self.isRequesting = false;
                self.invokeCallback(false);
            }
        }
    }
}
