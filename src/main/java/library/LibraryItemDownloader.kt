package library

import app.core.NetworkUtils
import app.di.AppComponent3
import app.mylibrary2.MyLibraryItemDbAdapter

abstract class LibraryItemDownloader(val item: MyLibraryItem) {

    /**
     * Queues the item for download unless it is being read or already queued. A complete item is only
     * queued again when [restart] is set. Without Wi-Fi and with Wi-Fi-only downloads enabled in the user
     * settings, the item is marked as being read instead (unless it is preloaded).
     */
    fun startDownload(restart: Boolean) {
        // Operator precedence makes this "busy, or queued, or (complete and not restarting)", so a
        // busy or queued item never gets queued twice, even on restart.
        if (item.isBusy || item.isQueued() || item.isComplete && !restart) return
        if (item.isPreloaded || NetworkUtils.isOnWifi() || !AppComponent3.current().userSettings.isDataAccessWifi) {
            // Only the queued bit is set here; the other state bits are left as they are.
            item.state.set(item.state.get() or MyLibraryItem.STATE_DOWNLOADING)
        } else item.startReading()
        // This runs on both branches, so the download is started even when the item was only
        // marked as being read.
        startDownloading()
    }

    /**
     * Cancels the download of the item if it is queued. Clears the progress listener and the queued state and stores the state in the DB
     */
    fun stopDownload() {
        if (!item.isQueued()) return
        item.clearListener()
        // Only the queued bit is cleared; the per-file download flags and the readable bits stay
        // as they were.
        item.state.updateAndGet { it and MyLibraryItem.STATE_DOWNLOADING.inv() }
        MyLibraryItemDbAdapter.updateState(item.state.get(), item.rowId)
        stopDownloading()
    }

    abstract fun startDownloading()
    abstract fun stopDownloading()
}
