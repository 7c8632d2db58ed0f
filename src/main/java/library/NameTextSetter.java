/*
 * Routes the text by kind: kind 0 sets isPrivate on the held MyLibraryItem when the text is
 * exactly "1", and kind 1 stores the text as errorMessage on an HttpRequestHelper.
 */
package library;

import android.sax.EndTextElementListener;

import app.api.HttpRequestHelper;
import app.core.MutableRef;

public final class NameTextSetter implements EndTextElementListener {

    public final int kind;
    public final Object target;

    public NameTextSetter(int kind, Object target) {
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
                    item.isPrivate = "1".equals(text);
                }
                break;
            // default shares case 1, so any unknown kind casts target to HttpRequestHelper.
            default:
            case 1:
                HttpRequestHelper helper = (HttpRequestHelper) target;
                helper.errorMessage = text;
                break;
        }
    }

}
