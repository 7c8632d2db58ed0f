/*
 * The guard must start as Boolean.FALSE, because a null value fails the unboxing cast.
 */
package app.core;

import android.content.DialogInterface;

// Reacts to the first click only: dismisses and reports a cancelled result.
public final class NegativeOnceListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final MutableRef guard;

    public NegativeOnceListener(OrderHelper helper, MutableRef guard) {
        this.helper = helper;
        this.guard = guard;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper self = helper;
        MutableRef cancelFlag = guard;
        // The first click sets the guard to TRUE, so this listener and any other listener holding
        // the same guard ignore later clicks.
        if (!(Boolean) cancelFlag.value) {
            cancelFlag.value = Boolean.TRUE;
            dialog.dismiss();
            self.invokeCallback(false);
        }
    }
}
