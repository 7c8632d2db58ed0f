/*
 * Copies the element text into the version field of the downloader's item, replacing any earlier
 * value.
 */
package library;

import android.sax.EndTextElementListener;

public final class ServiceNameListener implements EndTextElementListener {
	
	public final MyLibraryItemDownloader loader;
	
	public ServiceNameListener(MyLibraryItemDownloader loader) {
		this.loader = loader;
	}
	
	@Override
	public void end(String body) {
		loader.item.version = body;
	}
}
