/*
 * Progress dialog whose dismiss catches any exception thrown by the framework and logs it at debug
 * level, so the caller never sees it.
 */
package app.core;

import logging.Logger2;

import android.app.ProgressDialog;
import android.content.Context;


public final class SafeProgressDialog extends ProgressDialog {
    @Override // android.app.ProgressDialog, android.app.Dialog
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.logger.debug(e);
        }
    }

    public SafeProgressDialog(Context context) {
        super(context);
    }
}
