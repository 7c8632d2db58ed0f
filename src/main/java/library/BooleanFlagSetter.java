/*
 * Handles one element's text in a way picked by kind: kind 0 sets hasPdf on the held
 * MyLibraryItem, and any other kind sets flag on a ResultHolder.
 */
package library;

import android.sax.EndTextElementListener;

import app.api.ResultHolder;
import app.core.MutableRef;

public final class BooleanFlagSetter implements EndTextElementListener {

    public final int kind;
    public final Object target;

    public BooleanFlagSetter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String text) {
        switch (kind) {
            case 0:
                // For kind 0 the target must be a MutableRef of MyLibraryItem; an empty holder
                // leaves the text unused.
                MutableRef<MyLibraryItem> itemHolder = (MutableRef<MyLibraryItem>) target;
                MyLibraryItem item = itemHolder.value;
                if (item != null) {
                    item.hasPdf = "1".equals(text);
                }
                break;
            // The default label shares case 1, so an unknown kind such as 5 is handled as kind 1.
            default:
            case 1:
                ResultHolder resultHolder = (ResultHolder) target;
                // Only the exact text "1" sets the flag; "0", "true" or an empty string clear it.
                resultHolder.flag = "1".equals(text);
                break;
        }
    }

}
