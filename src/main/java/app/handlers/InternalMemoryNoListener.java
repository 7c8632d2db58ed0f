/*
 * No button of the internal memory dialog from confirmInternalMemory: on the dialog's first click
 * it closes it, saves false to the internal-memory preference and reports the current service with
 * the flag the dialog was built with, so the question comes back next time.
 */
package app.handlers;

import android.content.DialogInterface;

import app.core.MutableRef;
import utilities.PrefsWriter;

public final class InternalMemoryNoListener implements DialogInterface.OnClickListener {
    
    public final AuthorizationManager2 owner;
    
    public final MutableRef handled;
    
    public final boolean flag;
    
    public InternalMemoryNoListener(AuthorizationManager2 owner, MutableRef handled, boolean flag) {
        this.owner = owner;
        this.handled = handled;
        this.flag = flag;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AuthorizationManager2 manager = this.owner;
        
        MutableRef ref = this.handled;
        if (!(Boolean)ref.value) {
            ref.value = Boolean.TRUE;
            dialog.cancel();
            
            PrefsWriter.write(manager.settings.prefs, "PressReader.UseInternalMemory", false);
            manager.notifyResult(manager.currentService, this.flag);
        }
    }
}
