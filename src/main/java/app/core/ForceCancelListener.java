/*
 * On cancel, calls the helper's invokeCallback with true, without calling dismiss itself.
 */
package app.core;

import android.content.DialogInterface;

public final class ForceCancelListener implements DialogInterface.OnCancelListener {
    public final OrderHelper helper;

    public ForceCancelListener(OrderHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        helper.invokeCallback(true);
    }
}
