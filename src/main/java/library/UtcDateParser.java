/*
 * Parses a UTC timestamp with milliseconds into the item's publishDate and stores the same Date in
 * the holder; a non-null holder is what DateTextParser checks before writing its own day-only
 * date.
 */
package library;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import logging.Logger2;
import app.core.MutableRef;

public final class UtcDateParser implements EndTextElementListener {

    public final MyLibraryItemDownloader state;
    public final MutableRef holder;

    public UtcDateParser(MyLibraryItemDownloader state, MutableRef holder) {
        this.state = state;
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItemDownloader downloader = state;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // The trailing Z is matched as a literal, so the UTC zone must be set for the time to
            // be read as UTC.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            downloader.item.publishDate = format.parse(text);
            this.holder.value = downloader.item.publishDate;
        } catch (ParseException exception) {
            // Text that does not match leaves both publishDate and the holder unchanged.
            Logger2.log(exception);
        }
    }

}
