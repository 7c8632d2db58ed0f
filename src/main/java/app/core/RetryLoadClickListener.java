/*
 * Retry handler that acts once per shared flag. It dismisses the dialog, resets the owner's
 * isRequesting and calls requestOrder again.
 */
package app.core;

import android.content.DialogInterface;

public final class RetryLoadClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper owner;

    public final MutableRef handled;

    public RetryLoadClickListener(OrderHelper orderHelper, MutableRef mutableRef) {
        this.owner = orderHelper;
        this.handled = mutableRef;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.getClass();
        MutableRef mutableRef = this.handled;
        if (!((Boolean) mutableRef.value).booleanValue()) {
            // The flag is set before the finishing check. A click while the activity finishes
            // therefore marks the dialog handled but neither dismisses it nor retries.
            mutableRef.value = Boolean.TRUE;
            OrderHelper orderHelper = this.owner;
            if (!orderHelper.activity.isFinishing()) {
                dialogInterface.dismiss();
                // Reset before requestOrder so that the new request starts with isRequesting
                // false.
                orderHelper.isRequesting = false;
                orderHelper.requestOrder();
            }
        }
    }
}
