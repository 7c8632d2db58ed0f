package library;

import android.sax.EndTextElementListener;

import app.core.MutableRef;

/**
 * Sets hasPdf (the stored is_facebook_disabled flag) when the text is "1"; skipped when no
 * current item exists.
 */
public final class BooleanTextSetter implements EndTextElementListener {

    public final MutableRef holder;

    public BooleanTextSetter(MutableRef holder) { this.holder = holder; }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) holder.value;
        if (item != null) {
            item.hasPdf = "1".equals(text);
        }
    }

}
