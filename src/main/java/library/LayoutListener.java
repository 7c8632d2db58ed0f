package library;

import android.sax.EndTextElementListener;
import app.core.MutableRef;

public final class LayoutListener implements EndTextElementListener {

	public final MutableRef parser;

	public LayoutListener(MutableRef parser) {
		this.parser = parser;
	}

	@Override
	public void end(String arg0) {
		// Title is set only while an item is current.
		final MyLibraryItem i = (MyLibraryItem) parser.value;
		if (i != null)
			i.title = arg0;
	}
}
