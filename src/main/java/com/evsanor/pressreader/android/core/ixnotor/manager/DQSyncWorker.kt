package com.evsanor.pressreader.android.core.ixnotor.manager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.di.AppComponent3
import app.download.DownloadManager
import app.download.DownloadNotifier
import app.lanlerix.LibraryDownloadTask
import library.MyLibraryItem

/**
 * The auto delivery's periodic job ("sync_work", scheduled by IxnoTorScheduler while the
 * auto_delivery setting is on): syncs each service's library with the delivery queue and starts
 * the download of every newly delivered issue, showing the downloads' progress notification.
 */
class DQSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    val downloadManager = DownloadManager()
    val downloadNotifier = DownloadNotifier()

    override fun doWork(): Result {
        val component = AppComponent3.current() ?: return Result.retry()
        val library = component.pressManager
        var synced = true
        for (service in component.serviceManager.getServiceList()) {
            val newItems = ArrayList<MyLibraryItem>()
            // A service whose sync request fails is tried again on the next run.
            if (!library.syncWithServer(service, newItems, ArrayList<MyLibraryItem>(), true)) {
                synced = false
                continue
            }
            for (item in newItems) {
                LibraryDownloadTask(applicationContext, this, item).startDownloading()
            }
        }
        return if (synced) Result.success() else Result.retry()
    }
}
