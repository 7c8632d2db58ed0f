/*
 * End-of-element listener whose kind picks the target. Kind 0 parses the text as the integer flags
 * of the current item. Any other kind stores the raw text as the data of the Command held in the
 * shared reference.
 */
package library;

import android.sax.EndTextElementListener;
import app.core.MutableRef;
import app.api.HttpRequestHelper;
import app.task.TaskController;

public final class IntOrNameListener implements EndTextElementListener {
	public final MutableRef parser;
	public final int kind;

	public IntOrNameListener(MutableRef parser, int kind) {
		this.kind = kind;
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		final MyLibraryItem item;

		switch (kind) {
			case 0:
				// item flags
				item = (MyLibraryItem) parser.value;
				// Whitespace is stripped before parsing, so " 1 2 " gives 12; text that is not
				// numeric throws NumberFormatException out of end.
				if (item != null)
					item.flags = Integer.parseInt(body.replaceAll("\\s", ""));
				break;

			default:
				// command data; reading the static field initializes HttpRequestHelper
				TaskController controller = HttpRequestHelper.taskController;
				((HttpRequestHelper.Command) parser.value).data = body;
				break;
		}
	}
}
