/*
 * Acts on a press on a book's download button according to the current download state: it removes
 * the library item, resumes reading, or opens the book through the view model's BookOpenHelper,
 * passing the view model's disposables along.
 */
package app.books3

import android.app.Activity
import android.view.View
import app.books2.Book
import app.context.RouterLookup
import app.dialogs.DownloadStateTracker
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

class DownloadButtonAction(private val viewModel: BookDetailsViewModel, private val book: Book) :
    Function3<Activity, View, DownloadStateTracker.DownloadState, Unit> {

    override fun invoke(
        activity: Activity,
        view: View,
        state: DownloadStateTracker.DownloadState
    ) {
        val myLibraryItem = state.item
        // Cloud removes the item if there is one. Downloading resumes reading only when the item
        // is already read; otherwise it opens the book, as every other status does. If the
        // activity has no router fragment, nothing happens.
        when (state.status) {
            NewspaperDownloadProgress.DownloadState.Cloud -> myLibraryItem?.removeItem()
            NewspaperDownloadProgress.DownloadState.Downloading -> if (myLibraryItem?.isRead == true) myLibraryItem.startReading()
            else RouterLookup.getRouterFragment(activity)?.let { router ->
                viewModel.openBookHelper.openBookInteractively(
                    book,
                    activity,
                    router,
                    viewModel.disposables
                )
            }
            else -> RouterLookup.getRouterFragment(activity)?.let { router ->
                viewModel.openBookHelper.openBookInteractively(
                    book,
                    activity,
                    router,
                    viewModel.disposables
                )
            }
        }
    }
}
