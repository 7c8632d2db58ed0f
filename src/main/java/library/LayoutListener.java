/*
 * Stores the element text as the title of the item held in the shared reference, and skips it when
 * no item is set.
 */
package library;

import android.sax.EndTextElementListener;
import app.core.MutableRef;

public final class LayoutListener implements EndTextElementListener {

	public final MutableRef parser;

	public LayoutListener(MutableRef parser) {
		this.parser = parser;
	}

	@Override
	public void end(String text) {
		final MyLibraryItem item = (MyLibraryItem) parser.value;
		if (item != null)
			item.title = text;
	}
}
