package app.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import io.reactivex.functions.Consumer;
import logging.Logger2;

@SuppressWarnings("unused")
public final class DownloadErrorHandler implements Consumer {

    /** kind: which of the service's handlers this is; the service has only one (0). */
    public DownloadErrorHandler(int kind) {
    }

    @Override
    public final void accept(Object thrower) {
        // Logs the throwable under the DownloadService tag; a non-Throwable argument throws on the
        // cast.
        Throwable throwable = (Throwable) thrower;
        Logger2.tree.tag("DownloadService");
        Logger2.tree.error(throwable);
    }
}
