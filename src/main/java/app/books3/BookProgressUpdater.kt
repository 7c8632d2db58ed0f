/*
 * Reacts to each download state of a book on the details screen. It reads the current details
 * result from the view model and decides whether the full content is accessible. It shows and
 * binds the progress view only for non-sample downloads of accessible content, and then rebinds
 * the screen's actions for the library book.
 */
package app.books3

import android.view.View
import app.books2.AccessResult
import app.core.Resource
import app.dialogs.DownloadStateTracker
import app.library2.MyLibraryBook
import com.evsanor.pressreader.android.books.BookDetailsFragment

class BookProgressUpdater(private val booksView: BookDetailsFragment) : (DownloadStateTracker.DownloadState) -> Unit {
    override fun invoke(downloadState: DownloadStateTracker.DownloadState) {
        val myBookLibrary = downloadState.item as? MyLibraryBook?
        val detailsContent = (booksView.bookViewModel.detailsLiveData.value as? Resource.Success)?.data
        // When the details result is not a Success, or has no availability, the content counts as
        // Unavailable, and the progress view is hidden.
        val contentAvailability = detailsContent?.contentAvailability
                ?: AccessResult.Unavailable
        // Only purchase or status results count as available; any other AccessResult hides the
        // progress view.
        val isAvailable = contentAvailability is AccessResult.PurchaseResult || contentAvailability is AccessResult.StatusResult

        if (!downloadState.isSample && isAvailable) {
            booksView.downloadProgress?.apply {
                visibility = View.VISIBLE
                // A new tracker is bound on each qualifying call. If the item is not a
                // MyLibraryBook, nothing is bound, but the view is still made visible.
                myBookLibrary?.libraryBook?.let {
                    booksView.bookViewModel.let { bookViewModel ->
                        bind(DownloadStateTracker(it, bookViewModel.disposables, bookViewModel.booksRepository,
                                DownloadButtonAction(bookViewModel, it)))
                    }
                }
            }
        } else {
            booksView.downloadProgress?.visibility = View.GONE
        }

        // This runs after either branch, so actions are rebound even when progress is hidden.
        myBookLibrary?.libraryBook?.let {
            booksView.bindActions(it, contentAvailability)
        }
    }
}
