/*
 * Takes the text of each ended element and appends it to the ids list of the downloader's
 * documentTask, so repeated elements collect in order.
 */
package library;

import android.sax.EndTextElementListener;

public final class AdListener implements EndTextElementListener {
	
	public final MyLibraryItemDownloader loader;

	public AdListener(MyLibraryItemDownloader loader) {
		this.loader = loader;
	}

	@Override
	public void end(String body) {
		loader.documentTask.ids.add(body);
	}
}
