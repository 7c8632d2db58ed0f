/*
 * Keeps the first non-empty text: the reference is set only while its value is null or empty, so
 * later elements never overwrite it.
 */
package library;

import android.sax.EndTextElementListener;
import android.text.TextUtils;
import app.core.MutableRef;

public final class TitleListener implements EndTextElementListener {

	public final MutableRef parser;

	public TitleListener(MutableRef parser) {
		this.parser = parser;
	}

	@Override
	public void end(String text) {
		if (TextUtils.isEmpty((CharSequence) parser.value))
			parser.value = text;
	}
}
