/*
 * Takes the text of each ended element and appends it to the ids list of the downloader's
 * archiveTask, one entry per element.
 */
package library;

import android.sax.EndTextElementListener;

public final class SectionListener implements EndTextElementListener {
	
	public final MyLibraryItemDownloader loader;

	public SectionListener(MyLibraryItemDownloader loader) {
		this.loader = loader;
	}

	@Override
	public void end(String body) {
		loader.archiveTask.ids.add(body);
	}
}
