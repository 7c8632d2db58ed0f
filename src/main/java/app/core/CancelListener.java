/*
 * Handles cancellation of an order dialog once. On the first cancel it sets the shared flag,
 * dismisses the dialog and passes false to the owner's callback.
 */
package app.core;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final OrderHelper owner;

    public final MutableRef handled;

    public CancelListener(OrderHelper orderHelper, MutableRef mutableRef) {
        this.owner = orderHelper;
        this.handled = mutableRef;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        // Throws NullPointerException here if no owner was supplied.
        this.owner.getClass();
        MutableRef mutableRef = this.handled;
        // The flag must already hold a Boolean: null fails the unboxing.
        if (((Boolean) mutableRef.value).booleanValue()) {
            return;
        }
        mutableRef.value = Boolean.TRUE;
        dialogInterface.dismiss();
        this.owner.invokeCallback(false);
    }
}
