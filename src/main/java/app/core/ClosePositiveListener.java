/*
 * Button handler for an order dialog. While the shared flag is still false, it sets the flag,
 * dismisses the dialog and passes false to the owner's callback.
 */
package app.core;

import android.content.DialogInterface;

public final class ClosePositiveListener implements DialogInterface.OnClickListener {
    public final OrderHelper owner;

    public final MutableRef handled;

    public ClosePositiveListener(OrderHelper orderHelper, MutableRef mutableRef) {
        this.owner = orderHelper;
        this.handled = mutableRef;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.getClass();
        MutableRef mutableRef = this.handled;
        // If any other holder of this MutableRef has already set the flag, this click does
        // nothing.
        if (!((Boolean) mutableRef.value).booleanValue()) {
            mutableRef.value = Boolean.TRUE;
            dialogInterface.dismiss();
            this.owner.invokeCallback(false);
        }
    }
}
