package app.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import functions.Consumer;
import logging.Logger;

@SuppressWarnings("unused")
public final class DownloadErrorHandler implements Consumer {

    @Override
    public final void accept(Object thrower) {
        // Logs the throwable under the DownloadService tag; a non-Throwable argument throws on the
        // cast.
        Throwable throwable = (Throwable) thrower;
        int x = DownloadService.DEFAULT_VALUE;
        Logger.tree.tag("DownloadService");
        Logger.tree.error(throwable);
    }
}
