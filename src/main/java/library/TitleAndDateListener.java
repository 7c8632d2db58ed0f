/*
 * Sets the current item's issueId from the text and reads its lastOpened time for that id from the
 * stats database; both steps are skipped when no item is set.
 */
package library;

import android.sax.EndTextElementListener;
import app.mylibrary2.MyLibraryStatsDbAdapter;
import app.core.MutableRef;

public final class TitleAndDateListener implements EndTextElementListener {

	public final MutableRef parser;

	public TitleAndDateListener(MutableRef parser) {
		this.parser = parser;
	}

	@Override
	public void end(String text) {
		final MyLibraryItem item = (MyLibraryItem) parser.value;
		if (item != null) {
			item.issueId = text;
			item.lastOpened = MyLibraryStatsDbAdapter.getOpenTime(text);
		}
	}
}
