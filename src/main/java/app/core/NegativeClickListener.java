/*
 * Dialog button handler that always dismisses and passes false to the owner's callback. It checks
 * no shared flag, so each click triggers the callback again.
 */
package app.core;

import android.content.DialogInterface;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper owner;

    public NegativeClickListener(OrderHelper orderHelper) {
        this.owner = orderHelper;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.getClass();
        dialogInterface.dismiss();
        this.owner.invokeCallback(false);
    }
}
