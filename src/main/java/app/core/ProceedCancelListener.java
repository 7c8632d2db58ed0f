/*
 * Cancel handler for an order dialog. While the shared flag is still false, it sets the flag,
 * dismisses the dialog and passes false to the owner's callback; after that, cancels do nothing.
 */
package app.core;

import android.content.DialogInterface;

public final class ProceedCancelListener implements DialogInterface.OnCancelListener {
    public final OrderHelper owner;

    public final MutableRef handled;

    public ProceedCancelListener(OrderHelper orderHelper, MutableRef mutableRef) {
        this.owner = orderHelper;
        this.handled = mutableRef;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.getClass();
        MutableRef mutableRef = this.handled;
        if (!((Boolean) mutableRef.value).booleanValue()) {
            mutableRef.value = Boolean.TRUE;
            dialogInterface.dismiss();
            this.owner.invokeCallback(false);
        }
    }
}
