/*
 * Sets isNew on the item held in the shared reference to true only for the exact text "1",
 * otherwise false; nothing changes when no item is set.
 */
package library;

import android.sax.EndTextElementListener;
import app.core.MutableRef;

public final class IsNewListener implements EndTextElementListener {

    public final MutableRef parser;

    public IsNewListener(MutableRef parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        final MyLibraryItem item = (MyLibraryItem) parser.value;
        if (item != null)
            item.isNew = "1".equals(body);
    }
}
