package dialogs;

import android.content.DialogInterface;

import app.handlers.AuthorizationManager2;

/**
 * Cancels the dialog; kind 1 also stops the authorization the dialog was about.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public CancelDialogListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (kind == 1) {
            ((AuthorizationManager2) target).cancelRequest();
        }
    }
}
