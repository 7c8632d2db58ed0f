/*
 * Button handler that dismisses the dialog once per shared flag and does not call the owner's
 * callback.
 */
package app.core;

import android.content.DialogInterface;

public final class ProceedClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper owner;

    public final MutableRef handled;

    public ProceedClickListener(OrderHelper orderHelper, MutableRef mutableRef) {
        this.owner = orderHelper;
        this.handled = mutableRef;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.getClass();
        MutableRef mutableRef = this.handled;
        // Both conditions must hold. If the activity is finishing, the flag stays unset and the
        // dialog stays open, so another handler sharing the flag can still act.
        if (!((Boolean) mutableRef.value).booleanValue() && !this.owner.activity.isFinishing()) {
            mutableRef.value = Boolean.TRUE;
            dialogInterface.dismiss();
        }
    }
}
