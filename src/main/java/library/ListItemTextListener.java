/*
 * Appends each text to the texts of the PageRange in the holder; the holder must already contain a
 * range, such as one created by RangeStartListener.
 */
package library;

import android.sax.EndTextElementListener;

import pages.PageRange;
import app.core.MutableRef;

public final class ListItemTextListener implements EndTextElementListener {

    public final MutableRef holder;

    public ListItemTextListener(MutableRef holder) { this.holder = holder; }

    @Override
    public final void end(String text) {
        ((PageRange) holder.value).texts.add(text);
    }

}
