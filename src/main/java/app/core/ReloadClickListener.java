/*
 * Button handler that acts once per shared flag and only while the activity is not finishing. It
 * dismisses the dialog, resets the owner's isRequesting and passes false to the callback.
 */
package app.core;

import android.content.DialogInterface;

public final class ReloadClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper owner;

    public final MutableRef handled;

    public ReloadClickListener(OrderHelper orderHelper, MutableRef mutableRef) {
        this.owner = orderHelper;
        this.handled = mutableRef;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        OrderHelper orderHelper = this.owner;
        orderHelper.getClass();
        MutableRef mutableRef = this.handled;
        if (!((Boolean) mutableRef.value).booleanValue() && !orderHelper.activity.isFinishing()) {
            mutableRef.value = Boolean.TRUE;
            dialogInterface.dismiss();
            // isRequesting is reset before the callback runs, so the callback sees the owner as
            // not requesting.
            orderHelper.isRequesting = false;
            orderHelper.invokeCallback(false);
        }
    }
}
