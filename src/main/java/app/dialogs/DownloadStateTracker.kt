package app.dialogs

import android.app.Activity
import android.view.View
import app.books2.Book
import app.catalog2.CatalogService
import app.core.ServiceIssue
import app.di.AppComponent3
import app.events.PageLoadState
import app.library2.MyLibraryBook
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import library.MyLibrary
import library.MyLibraryItem
import reactive.ValueRelay

/**
 * The download state of one issue or book for its download button: not in the library, in it but
 * not downloaded (in the cloud), downloading (with its progress) or ready, and whether the library
 * holds only a book's sample. The state is
 * read again on every library update while the given disposables live; a tap on the button runs
 * the action with the state shown.
 */
class DownloadStateTracker(
    val newspaper: ServiceIssue,
    subscription: CompositeDisposable,
    private val catalogService: CatalogService?,
    private val action: (Activity, View, DownloadState) -> Unit
) {
    class DownloadState(
        val status: NewspaperDownloadProgress.DownloadState,
        val item: MyLibraryItem?,
        val isSample: Boolean
    )

    val state: BehaviorSubject<DownloadState> = BehaviorSubject.createDefault(readState())

    val stateObservable: Observable<DownloadState>
        get() = state

    /**
     * The download progress of the library item in percent, 0 when the library does not hold it.
     */
    val progress: Int
        get() = state.value?.item?.progressPercent ?: 0

    init {
        subscription.add(
            ValueRelay.DEFAULT.flowOf(MyLibrary.LibraryUpdatedEvent::class.java).subscribe { refresh() }
        )
        // Each part of an issue's download that ends is told as a PageLoadState of its item; the last
        // one makes the issue downloaded, and no library update may follow it (the item's progress
        // had reached 100 already, so its progress listener is not told again).
        subscription.add(
            ValueRelay.DEFAULT.flowOf(PageLoadState::class.java).filter { it.document === findItem() }.subscribe { refresh() }
        )
    }

    fun refresh() {
        state.onNext(readState())
    }

    fun onClick(activity: Activity, view: View, state: DownloadState) {
        action(activity, view, state)
    }

    private fun readState(): DownloadState {
        val item = findItem()
        val status = when {
            item == null -> NewspaperDownloadProgress.DownloadState.None
            item.isComplete -> NewspaperDownloadProgress.DownloadState.Ready
            item.isQueued() -> NewspaperDownloadProgress.DownloadState.Downloading
            else -> NewspaperDownloadProgress.DownloadState.Cloud
        }
        // A book the catalog does not make available in full is held as its sample.
        val isSample = item is MyLibraryBook && catalogService != null && !catalogService.isAvailable(item)
        return DownloadState(status, item, isSample)
    }

    /**
     * The library's item of this issue: the item itself, a book by its "book_id_" key, an issue by
     * its cid and date.
     */
    private fun findItem(): MyLibraryItem? {
        val issue = newspaper
        if (issue is MyLibraryItem) return issue
        val library = AppComponent3.current().pressManager
        return if (issue is Book) {
            library.findById("book_id_" + issue.getCid())
        } else {
            library.findByIdAndDate(issue.getCid(), issue.issueDate)
        }
    }
}
