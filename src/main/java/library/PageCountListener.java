/*
 * Parses the text as the page count of the item held in the shared reference; nothing changes when
 * no item is set. Whitespace is not stripped, so text like " 12" throws NumberFormatException.
 */
package library;

import android.sax.EndTextElementListener;
import app.core.MutableRef;

public final class PageCountListener implements EndTextElementListener {

	public final MutableRef parser;

	public PageCountListener(MutableRef parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		final MyLibraryItem i = (MyLibraryItem) parser.value;
		if (i != null)
			i.pageCount = Integer.parseInt(body);
	}
}
