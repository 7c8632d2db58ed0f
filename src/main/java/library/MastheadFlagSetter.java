/*
 * Sets hasMasthead on the holder's current MyLibraryItem to true only for the exact text "1"; any
 * other text gives false.
 */
package library;

import android.sax.EndTextElementListener;

import app.core.MutableRef;

public final class MastheadFlagSetter implements EndTextElementListener {

    public final MutableRef holder;

    public MastheadFlagSetter(MutableRef holder) { this.holder = holder; }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) holder.value;
        // With no current item in the holder, the text is ignored.
        if (item != null) {
            item.hasMasthead = "1".equals(text);
        }
    }

}
