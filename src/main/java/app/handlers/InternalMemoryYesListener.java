/*
 * Yes button of the internal memory dialog from confirmInternalMemory: on the dialog's first click
 * it closes it, saves true to the internal-memory preference, which makes confirmInternalMemory
 * skip the dialog afterwards, and reports the current service with the stored flag.
 */
package app.handlers;

import android.content.DialogInterface;

import app.core.MutableRef;
import utilities.PrefsWriter;

public final class InternalMemoryYesListener implements DialogInterface.OnClickListener {
    
    public final AuthorizationManager2 owner;
    
    public final MutableRef handled;
    
    public final boolean flag;
    
    public InternalMemoryYesListener(AuthorizationManager2 owner, MutableRef handled, boolean flag) {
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
            
            PrefsWriter.write(manager.settings.prefs, "PressReader.UseInternalMemory", true);
            manager.notifyResult(manager.currentService, this.flag);
        }
    }
}
