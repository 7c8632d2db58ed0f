/*
 * SAX end-text listener that stores an element's text in a shared MutableRef so OrderApi can read
 * the status once the request returns. A later end event overwrites the value.
 */
package catalog.xml;

import android.sax.EndTextElementListener;

import app.core.MutableRef;

public final class TextCaptureListener implements EndTextElementListener {
    public final MutableRef<String> result;

    public TextCaptureListener(MutableRef<String> result) {
        this.result = result;
    }

    @Override
    public final void end(String text) {
        result.value = text;
    }
}
