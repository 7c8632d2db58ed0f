/*
 * Takes the text of each ended element and appends it to the ids list of the downloader's
 * expungeTask, one entry per element.
 */
package library;

import android.sax.EndTextElementListener;

public final class ArticleIdListener implements EndTextElementListener {
	
	public final MyLibraryItemDownloader loader;
	
	public ArticleIdListener(MyLibraryItemDownloader loader) {
		this.loader = loader;
	}

	@Override
	public void end(String body) {
		loader.expungeTask.ids.add(body);
	}
}
