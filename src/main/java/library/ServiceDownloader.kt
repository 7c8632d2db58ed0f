package library

import app.di.AppComponent3
import logging.Logger2 as Logger

/**
 * Downloads the [MyLibraryItem] through the app's download service
 */
class ServiceDownloader(item: MyLibraryItem) : LibraryItemDownloader(item) {

    /**
     * Starts the downloading process
     */
    override fun startDownloading() {
        // The tag is set on the shared tree just before each message.
        val log = Logger.tree
        log.tag("MyLibraryItemDownloadingViaService")
        log.debug("startDownloadingProcess")

        // Downloads are started by the item's row id but stopped by its download id, so both ids
        // must be set on the item.
        AppComponent3.current()
            .networkState
            .startDownload(item.rowId)
    }

    /**
     * Stops the downloading process
     */
    override fun stopDownloading() {
        val log = Logger.tree
        log.tag("MyLibraryItemDownloadingViaService")
        log.debug("stopDownloadingProcess")

        AppComponent3.current()
            .networkState
            .stopDownload(item.downloadId)
    }
}
