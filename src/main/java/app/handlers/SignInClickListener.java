/*
 * Sign-in button of the device authorization error dialog: on the dialog's first click it sets the
 * shared flag and dismisses the dialog, without disposing the pending request.
 */
package app.handlers;

import android.content.DialogInterface;

import app.core.MutableRef;

public final class SignInClickListener implements DialogInterface.OnClickListener {
    
    public final AuthorizationManager2 owner;
    
    public final MutableRef handled;
    
    public SignInClickListener(AuthorizationManager2 owner, MutableRef handled) {
        this.owner = owner;
        this.handled = handled;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MutableRef ref = this.handled;
        if (!(Boolean)ref.value) {
            ref.value = true;
            dialog.dismiss();
        }
    }
}
