/*
 * Picks a mode by kind: kind 0 sets hasSmallPages on the held MyLibraryItem when the text is
 * exactly "1", and kind 1 parses a year-month-day date into the held IssueDateInfo.
 */
package library;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.Logger2;
import app.core.MutableRef;

public final class IssueDateListener implements EndTextElementListener {

    public final int kind;
    public final MutableRef holder;

    public IssueDateListener(MutableRef holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        switch (kind) {
            case 0:
                MyLibraryItem item = (MyLibraryItem) holder.value;
                // When the holder is empty, kind 0 ignores the text.
                if (item != null) {
                    item.hasSmallPages = "1".equals(text);
                }
                break;
            // Because default shares case 1, any kind other than 0 follows the date path.
            default:
            case 1:
                MutableRef<IssueDateInfo> ref = holder;
                try {
                    // With no time fields, the parsed date is midnight in the default zone; the
                    // holder must already hold an info.
                    SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date date = parser.parse(text);
                    ref.value.date = date;
                    break;
                } catch (ParseException e) {
                    // A parse failure is only logged, and the previous date remains.
                    Logger2.log(e);
                    break;
                }
        }
    }

}
