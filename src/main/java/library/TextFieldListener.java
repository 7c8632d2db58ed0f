/*
 * Stores the element's text unchanged as the mastheadUrl of the MyLibraryItem held in the ref, and
 * does nothing while the ref is empty.
 */
package library;

import android.sax.EndTextElementListener;

import app.core.MutableRef;

public final class TextFieldListener implements EndTextElementListener {
    public final MutableRef target;

    public TextFieldListener(final MutableRef ref) {
        this.target = ref;
    }

    @Override
    public final void end(final String body) {
        MyLibraryItem value = (MyLibraryItem) this.target.value;
        if (value != null) value.mastheadUrl = body;
    }
}
