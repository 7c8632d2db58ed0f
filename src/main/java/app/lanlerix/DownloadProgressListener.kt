/*
 * Forwards each progress report for one library item to the worker's download notification. On
 * completion it announces a library update and saves the item.
 */
package app.lanlerix

import android.content.Context
import app.di.AppContext
import app.download.DownloadNotifier
import app.mylibrary2.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker
import library.MyLibrary
import library.MyLibraryItem
import reactive.ValueRelay

class DownloadProgressListener(val context: Context, val worker: DQSyncWorker, val item: MyLibraryItem) : MyLibraryItem.ProgressListener {
    override fun onProgress(progress: Int) {
        worker.downloadNotifier.updateProgressNotification(context)
        // This is tested on every progress call, so the ready notification is requested again each
        // time while bit 4 stays set.
        if ((item.state.get() and 4) != 0) {
            DownloadNotifier.showIssueReadyNotification(context, item)
        }
        if (item.isComplete) {
            ValueRelay.DEFAULT.emit(MyLibrary.LibraryUpdatedEvent())
            MyLibraryItemDbAdapter.updateItem(item)
        }
    }
}
