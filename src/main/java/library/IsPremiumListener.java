/*
 * Sets isArchived on the item held in the shared reference to true only for the exact text "1",
 * otherwise false; nothing changes when no item is set.
 */
package library;

import android.sax.EndTextElementListener;
import app.core.MutableRef;

public final class IsPremiumListener implements EndTextElementListener {

    public final MutableRef parser;

    public IsPremiumListener(MutableRef parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        final MyLibraryItem item = (MyLibraryItem) parser.value;
        if (item != null)
            item.isArchived = "1".equals(body);
    }
}
