/*
 * SAX end-of-text callback that stores the element's text in the shared MutableRef, overwriting
 * any earlier value.
 */
package app.handlers;

import android.sax.EndTextElementListener;

import app.core.MutableRef;

public final class ServiceTextListener implements EndTextElementListener {
    
    public final MutableRef holder;
    
    public ServiceTextListener(MutableRef holder) {
        this.holder = holder;
    }
    
    @Override
    public final void end(String text) {
        this.holder.value = text;
    }
}
