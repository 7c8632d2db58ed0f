/*
 * A LibraryItemDownloader that runs one library item through the DQSyncWorker's download manager.
 * Starting attaches a DownloadProgressListener, then either submits the item or, when its custom
 * directory is missing, cancels any pending job and calls startReading. Stopping cancels the job,
 * installs a ServiceDownloader and refreshes the notification.
 */
package app.lanlerix

import android.content.Context
import app.core.NetworkUtils
import app.di.AppContext
import app.library2.MyLibraryBook
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker
import library.LibraryItemDownloader
import library.MyLibraryItem
import library.ServiceDownloader
import logging.Logger2

class LibraryDownloadTask(
    private val context: Context,
    private val worker: DQSyncWorker,
    private val item2: MyLibraryItem
) : LibraryItemDownloader(item2) {
    override fun startDownloading() {
        val logger = Logger2.root
        logger.tag("getMyLibraryDownloadingViaWorker")
        logger.d("startDownloadingProcess")

        item2.setProgressListener(DownloadProgressListener(context, worker, item2))

        // The item is submitted when no custom directory is set or its base directory already
        // exists; otherwise no download is started here.
        if (item2.customDir == null || item2.getBaseDir(true).exists()) {
            worker.downloadManager.submit(item2)
        } else {
            // If the device is offline, or data access is Wi-Fi only and it is not on Wi-Fi, an
            // incomplete item that is still queued is cancelled; a complete item is left alone.
            if (!NetworkUtils.isNetworkConnected() || (AppContext.current.userSettings.isDataAccessWifi && !NetworkUtils.isOnWifi())) {
                if (!item2.isComplete && item2.isQueued()) {
                    item2.cancelDownload()
                }
            }

            if (item2 is MyLibraryBook) {
                val temaDownloadJob = worker.downloadManager
                temaDownloadJob.cancelBook(item2.cid)
            } else {
                val downloadManagerJob = worker.downloadManager
                downloadManagerJob.cancelById(item2.rowId)
            }

            item2.startReading()
        }
    }

    override fun stopDownloading() {
        val logger = Logger2.root
        logger.tag("getMyLibraryDownloadingViaWorker")
        logger.d("stopDownloadingProcess")

        if (!NetworkUtils.isNetworkConnected() || (AppContext.current.userSettings.isDataAccessWifi && !NetworkUtils.isOnWifi())) {
            if (!item2.isComplete && item2.isQueued()) {
                item2.cancelDownload()
            }
        }

        if (item2 is MyLibraryBook) {
            val temaDownloadJob = worker.downloadManager
            temaDownloadJob.cancelBook(item2.cid)
        } else {
            val downloadManagerJob = worker.downloadManager
            // Unlike startDownloading, which cancels non-book items by rowId, this cancels them by
            // messageId converted to Long.
            downloadManagerJob.cancelById(item2.messageId.toLong())
        }

        item2.downloader = ServiceDownloader(item2)

        worker.downloadNotifier.updateProgressNotification(context)
    }
}
