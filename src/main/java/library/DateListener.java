/*
 * Parses the element text as the publish date of the item held in the shared reference, using the
 * fixed pattern yyyy-MM-dd.
 */
package library;

import android.sax.EndTextElementListener;
import app.core.MutableRef;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateListener implements EndTextElementListener {

	public final MutableRef parser;

	public DateListener(MutableRef parser) {
		this.parser = parser;
	}

	@Override
	public void end(String text) {
		// With no item in the reference there is nowhere to store the date, so the text is
		// dropped.
		if (parser.value == null) {
			return;
		}
		// Text that does not parse is logged and leaves publishDate unchanged.
		try {
			((MyLibraryItem) parser.value).publishDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
		} catch (ParseException e) {
			timber.log.Timber.e(e);
		}
	}
}
