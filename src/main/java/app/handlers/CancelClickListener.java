/*
 * Cancel button of the device authorization error dialog from showAuthError: it dismisses the
 * dialog and disposes the pending request.
 */
package app.handlers;

import android.content.DialogInterface;

import app.core.MutableRef;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    
    public final AuthorizationManager2 owner;
    
    public final MutableRef handled;
    
    public CancelClickListener(AuthorizationManager2 owner, MutableRef handled) {
        this.owner = owner;
        this.handled = handled;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AuthorizationManager2 manager = this.owner;
        MutableRef ref = this.handled;
        // The flag is shared with the other buttons and the cancel listener, so only the first to
        // fire acts.
        if (!(Boolean)ref.value) {
            ref.value = Boolean.TRUE;
            dialog.dismiss();
            manager.cancelRequest();
        }
    }
}
