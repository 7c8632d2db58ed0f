/*
 * Stores the element text as the coverUrl of the item held in the shared reference, and does
 * nothing when the reference holds no item.
 */
package library;

import android.sax.EndTextElementListener;
import app.core.MutableRef;

public final class DescriptionListener implements EndTextElementListener {

	public final MutableRef parser;

	public DescriptionListener(MutableRef parser) {
		this.parser = parser;
	}

	@Override
	public void end(String text) {
		final MyLibraryItem item = (MyLibraryItem) parser.value;
		if (item != null) {
			item.coverUrl = text;
		}
	}
}
