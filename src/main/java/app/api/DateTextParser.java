package app.api;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.core.MutableRef;
import logging.Logger2;

/**
 * Reads an expiration date (the server's UTC time stamp, as RenewLicenseTask reads it) into the
 * holder as epoch milliseconds; a text that does not parse leaves the holder's default in place.
 */
public final class DateTextParser implements EndTextElementListener {

    public final MutableRef holder;

    public DateTextParser(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            holder.value = parser.parse(text).getTime();
        } catch (ParseException e) {
            Logger2.log(e);
        }
    }
}
