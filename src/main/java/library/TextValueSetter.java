/*
 * Routes the text by kind: kind 0 sets hasCover on the held MyLibraryItem when the text is exactly
 * "1", and kind 1 stores it as message on a ResultHolder.
 */
package library;

import android.sax.EndTextElementListener;

import app.api.ResultHolder;
import app.core.MutableRef;

public final class TextValueSetter implements EndTextElementListener {

    public final int kind;
    public final Object target;

    public TextValueSetter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String text) {
        switch (kind) {
            case 0:
                MutableRef<MyLibraryItem> itemHolder = (MutableRef<MyLibraryItem>) target;
                MyLibraryItem item = itemHolder.value;
                // An empty holder leaves the text unused.
                if (item != null) {
                    item.hasCover = "1".equals(text);
                }
                break;
            // default shares case 1, so any unknown kind casts target to ResultHolder.
            default:
            case 1:
                ResultHolder resultHolder = (ResultHolder) target;
                resultHolder.message = text;
                break;
        }
    }

}
