/*
 * Takes the text of each ended element and appends it to the ids list of the downloader's
 * smartLayoutTask, one entry per element.
 */
package library;

import android.sax.EndTextElementListener;

public final class CategoryListener implements EndTextElementListener {
	
	public final MyLibraryItemDownloader loader;

	public CategoryListener(MyLibraryItemDownloader loader) {
		this.loader = loader;
	}

	@Override
	public void end(String body) {
		loader.smartLayoutTask.ids.add(body);
	}
}
