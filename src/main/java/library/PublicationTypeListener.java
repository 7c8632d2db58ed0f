/*
 * Stores the text with all whitespace removed as the current item's name, so "A B\n" becomes "AB";
 * nothing changes when no item is set.
 */
package library;

import android.sax.EndTextElementListener;
import app.core.MutableRef;

public final class PublicationTypeListener implements EndTextElementListener {

    public final MutableRef parser;

    public PublicationTypeListener(MutableRef parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        final MyLibraryItem item = (MyLibraryItem) parser.value;
        if (item != null)
            item.name = body.replaceAll("\\s", "");
    }
}
