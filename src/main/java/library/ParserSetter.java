/*
 * Stores the raw element text in the shared reference, replacing whatever value it held.
 */
package library;

import android.sax.EndTextElementListener;
import app.core.MutableRef;

public final class ParserSetter implements EndTextElementListener {

	public final MutableRef parser;

	public ParserSetter(MutableRef parser) {
		this.parser = parser;
	}

	@Override
	public void end(String text) {
		parser.value = text;
	}
}
