/*
 * Progress dialog whose dismiss catches any exception from the framework and logs it at debug
 * level, so the caller never sees it.
 */
package app.core;

import logging.Logger2;

import android.app.ProgressDialog;
import android.content.Context;


public final class SafeProgressDialogCompat extends ProgressDialog {
    @Override // android.app.ProgressDialog, android.app.Dialog
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.logger.debug(e);
        }
    }

    public SafeProgressDialogCompat(Context context) {
        super(context);
    }
}
