/*
 * When the dialog is cancelled, this listener dismisses it and then calls the owning OrderHelper's
 * invokeCallback with false.
 */
package app.core;

import android.content.DialogInterface;

public final class CancelDismissListener2 implements DialogInterface.OnCancelListener {
    public final OrderHelper owner;

    public CancelDismissListener2(OrderHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.invokeCallback(false);
    }
}
