/*
 * Serves two unrelated callbacks from one class, casting target and item to the types each
 * callback expects. The constructor arguments must match the callback that will fire, or the casts
 * throw ClassCastException. onProgress refreshes the shared progress notification and may post the
 * issue-ready notification. On completion it emits a library update and records the event, then
 * forwards the progress to every registered messenger. onActionSelected resets the toolbar filter.
 */
package app.download

import android.os.Message
import android.os.RemoteException
import android.util.Log
import app.di.AppContext
import app.menu.StorageItem as ActionDialog
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import library.MyLibrary
import library.MyLibraryItem
import timber.log.Timber
import reactive.ValueRelay

class DownloadProgressListener(private val target: Any, private val item: Cloneable) : MyLibraryItem.ProgressListener, ActionDialog.ActionDialogListener {

    override fun onProgress(progress: Int) {
        val service: DownloadService = target as DownloadService
        val libraryItem: MyLibraryItem = item as MyLibraryItem

        Log.v("DownloadService", "progress : " + progress)

        service.notificationController.updateProgressNotification(service.baseContext)

        // Checks the state bit with value 4. For example, state 5 has it set and state 3 does not.
        if (libraryItem.state.get() and 4 != 0) {
            DownloadNotifier.showIssueReadyNotification(service.baseContext, libraryItem)
        }

        if (libraryItem.isComplete) {
            ValueRelay.DEFAULT.emit(MyLibrary.LibraryUpdatedEvent())

            AppContext.current()!!.eventStorage.onDownloadCompleted(libraryItem)
        }
        // A client whose send throws RemoteException is removed. The i-- keeps the loop on the
        // element that shifted into that slot: removing index 1 of [a, b, c] sends to c next.
        synchronized(service.clients) {
            var i = 0

            while (i < service.clients.size) {
                val messenger = service.clients[i]

                try {
                    // rowId is narrowed to Int for arg1; arg2 carries the progress.
                    messenger.send(Message.obtain(null, 5, libraryItem.rowId.toInt(), progress))
                } catch (e: RemoteException) {
                    Timber.e(e)
                    service.clients.removeAt(i)
                    i--
                }

                i++
            }
        }
    }

    override fun onActionSelected(index: Int) {
        val toolbar = target as PublicationsListToolbar
        val filter = item as NewspaperFilter

        toolbar.dialog?.dismiss()
        // The selected index is ignored, so every choice sets Title sort.
        filter.sort = NewspaperFilter.SortOrder.Title
        toolbar.updateFilters(filter)
        toolbar.detailsListener?.onFilterUpdated(filter)
    }
}
