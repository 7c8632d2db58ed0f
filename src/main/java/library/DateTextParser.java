/*
 * Fills the item's publishDate from a day-only date text, only as a fallback when no more precise
 * date has been recorded.
 */
package library;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import logging.Logger2;
import app.core.MutableRef;

public final class DateTextParser implements EndTextElementListener {

    public final MyLibraryItemDownloader state;
    /**
     * Once this holds a value, this parser stops writing publishDate.
     */
    public final MutableRef holder;

    public DateTextParser(MyLibraryItemDownloader state, MutableRef holder) {
        this.state = state;
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItemDownloader downloader = state;
        // Only used when no precise timestamp has been parsed yet
        if (holder.value == null) {
            try {
                // The pattern reads only year, month and day, so publishDate is midnight of that
                // day in the device's default time zone.
                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                downloader.item.publishDate = parser.parse(text);
            } catch (ParseException e) {
                // Text that does not match the pattern is logged, and publishDate keeps its
                // earlier value.
                Logger2.log(e);
            }
        }
    }

}
