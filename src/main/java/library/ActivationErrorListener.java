/*
 * Acts as a SAX end-of-text callback that cancels the receiver item's download when the element
 * text is exactly "ActivationFailed" or "ServerError". Any other text, including a different
 * letter case, is ignored.
 */
package library;

import android.sax.EndTextElementListener;

public final class ActivationErrorListener implements EndTextElementListener {
    public final MyLibraryItemDownloader receiver;

    public ActivationErrorListener(MyLibraryItemDownloader myLibraryItemDownloader) {
        this.receiver = myLibraryItemDownloader;
    }

    @Override
    public final void end(final String body) {
        if ("ActivationFailed".equals(body) || "ServerError".equals(body)) {
            this.receiver.item.cancelDownload();
        }
    }
}
