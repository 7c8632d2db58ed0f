/*
 * Cancel listener that closes the dialog by dismissing the same DialogInterface it receives.
 */
package app.devicemanagement;

import android.content.DialogInterface;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
