/*
 * Button handler that passes true to the owner's callback on every click, without dismissing the
 * dialog or checking any flag.
 */
package app.core;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper owner;

    public RetryClickListener(OrderHelper orderHelper) {
        this.owner = orderHelper;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.invokeCallback(true);
    }
}
