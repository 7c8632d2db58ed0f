/*
 * Stores the element text as the logoUrl of the item held in the shared reference, and ignores it
 * when the reference holds no item.
 */
package library;

import android.sax.EndTextElementListener;
import app.core.MutableRef;

public final class UrlListener implements EndTextElementListener {

	public final MutableRef parser;

	public UrlListener(MutableRef parser) {
		this.parser = parser;
	}

	@Override
	public void end(String text) {
		final MyLibraryItem item = (MyLibraryItem) parser.value;
		if (item != null)
			item.logoUrl = text;
	}
}
