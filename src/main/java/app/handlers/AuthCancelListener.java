/*
 * Cancel handler for the device authorization error dialog built by showAuthError; it dismisses
 * the dialog and disposes the pending request.
 */
package app.handlers;

import android.content.DialogInterface;

import app.core.MutableRef;

public final class AuthCancelListener implements DialogInterface.OnCancelListener {
    
    public final AuthorizationManager2 owner;
    
    public final MutableRef handled;
    
    public AuthCancelListener(AuthorizationManager2 owner, MutableRef handled) {
        this.owner = owner;
        this.handled = handled;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        AuthorizationManager2 manager = this.owner;
        MutableRef ref = this.handled;
        // The flag is shared with the dialog's buttons, so whichever fires first sets it and the
        // rest do nothing.
        if (!(Boolean)ref.value) {
            ref.value = Boolean.TRUE;
            dialog.dismiss();
            manager.cancelRequest();
        }
    }
}
