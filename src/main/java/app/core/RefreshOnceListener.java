/*
 * Paired in ResultConsumer's credits dialog with the Cancel listener through one shared guard.
 */
package app.core;

import android.content.DialogInterface;

// Reacts to the first click only: dismisses and loads the issue.
public final class RefreshOnceListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final MutableRef guard;

    public RefreshOnceListener(OrderHelper helper, MutableRef guard) {
        this.helper = helper;
        this.guard = guard;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper self = helper;
        MutableRef cancelFlag = guard;
        // Only the first click acts. It sets the guard before dismissing, so the other button's
        // listener then ignores its clicks.
        if (!(Boolean) cancelFlag.value) {
            cancelFlag.value = Boolean.TRUE;
            dialog.dismiss();
            self.loadIssue();
        }
    }
}
