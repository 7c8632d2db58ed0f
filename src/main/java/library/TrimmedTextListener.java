/*
 * Sets the previewUrl of the MyLibraryItem held in the ref to the element's text with every
 * whitespace character removed, so " a b\n" becomes "ab". Nothing happens while the ref is empty.
 */
package library;

import android.sax.EndTextElementListener;

import app.core.MutableRef;

public final class TrimmedTextListener implements EndTextElementListener {
    public final MutableRef host;

    public TrimmedTextListener(MutableRef ref) {
        this.host = ref;
    }

    @Override
    public final void end(final String body) {
        MyLibraryItem value = (MyLibraryItem) this.host.value;
        if (value != null) value.previewUrl = body.replaceAll("\\s", "");
    }
}
