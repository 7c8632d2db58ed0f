/*
 * The guard must start as Boolean.FALSE; a null value fails the unboxing cast.
 */
package app.core;

import android.content.DialogInterface;

// Reacts to the first click only: dismisses and reports a cancelled result.
public final class PositiveOnceListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final MutableRef guard;

    public PositiveOnceListener(OrderHelper helper, MutableRef guard) {
        this.helper = helper;
        this.guard = guard;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper self = helper;
        MutableRef cancelFlag = guard;
        // The first click flips the guard to TRUE, so repeat clicks, or clicks on listeners
        // sharing this guard, do nothing.
        if (!(Boolean) cancelFlag.value) {
            cancelFlag.value = Boolean.TRUE;
            dialog.dismiss();
            self.invokeCallback(false);
        }
    }
}
