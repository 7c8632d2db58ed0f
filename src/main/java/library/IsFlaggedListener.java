/*
 * Stores Boolean.parseBoolean of the text in the current item's enableSmart2, so "true" in any
 * letter case gives true; it is ignored when no item is set.
 */
package library;

import android.sax.EndTextElementListener;
import app.core.MutableRef;

public final class IsFlaggedListener implements EndTextElementListener {
	
	public final MutableRef parser;

	public IsFlaggedListener(MutableRef parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		final MyLibraryItem item = (MyLibraryItem) parser.value;
		if (item != null)
			item.enableSmart2 = Boolean.parseBoolean(body);
	}
}
