/*
 * Gives each thread its own US-locale yyyy-MM-dd SimpleDateFormat, because SimpleDateFormat
 * instances are not thread-safe.
 */
package app.mylibrary2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatHolder extends ThreadLocal<SimpleDateFormat> {
    @Override
    public final SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
}
