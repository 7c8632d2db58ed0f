/*
 * Takes the text of each ended element and appends it to the ids list of the downloader's
 * indexTask, one entry per element.
 */
package library;

import android.sax.EndTextElementListener;

public final class FeatureListener implements EndTextElementListener {
	public final MyLibraryItemDownloader loader;

	public FeatureListener(MyLibraryItemDownloader loader) {
		this.loader = loader;
	}

	@Override
	public void end(String body) {
		loader.indexTask.ids.add(body);
	}
}
