/*
 * Retry button of the device authorization error dialog: unless another button or the cancel
 * listener already set the shared flag, it dismisses the dialog and starts authorizeWithCode
 * again.
 */
package app.handlers;

import android.content.DialogInterface;

import app.core.MutableRef;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    
    public final AuthorizationManager2 owner;
    
    public final MutableRef handled;
    
    public RetryClickListener(AuthorizationManager2 owner, MutableRef handled) {
        this.owner = owner;
        this.handled = handled;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AuthorizationManager2 manager = this.owner;
        MutableRef ref = this.handled;
        if (!(Boolean)ref.value) {
            ref.value = Boolean.TRUE;
            dialog.dismiss();
            manager.authorizeWithCode();
        }

    }
}
