/*
 * Takes the text of each ended element and appends it to the ids list of the downloader's
 * wordIndexTask, one entry per element.
 */
package library;

import android.sax.EndTextElementListener;

public final class TagListener implements EndTextElementListener {

	public final MyLibraryItemDownloader loader;

	public TagListener(MyLibraryItemDownloader loader) {
		this.loader = loader;
	}

	@Override
	public void end(String body) {
		loader.wordIndexTask.ids.add(body);
	}
}
