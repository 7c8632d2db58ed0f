package library;

import android.sax.EndTextElementListener;

import app.core.MutableRef;

/**
 * Sets hasText when the text is "1"; skipped when no current item exists.
 */
public final class BooleanTextSetter implements EndTextElementListener {

    public final MutableRef holder;

    public BooleanTextSetter(MutableRef holder) { this.holder = holder; }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) holder.value;
        if (item != null) {
            item.hasText = "1".equals(text);
        }
    }

}
