/*
 * Sets isSponsored on the downloader's item to true only when the text is exactly "true"; any
 * other text, including "TRUE", gives false.
 */
package library;

import android.sax.EndTextElementListener;

public final class IsAvailableListener implements EndTextElementListener {
    public final MyLibraryItemDownloader loader;

    public IsAvailableListener(MyLibraryItemDownloader loader) {
        this.loader = loader;
    }

    @Override
    public void end(String body) {
            loader.item.isSponsored = "true".equals(body);
    }
}
