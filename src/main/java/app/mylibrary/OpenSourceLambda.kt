/*
 * Opens a library book once its access is known, choosing offline mode from the kind of access
 * result and the book's read flag.
 */
package app.mylibrary

import android.app.Activity
import app.books2.AccessResult
import app.library2.MyLibraryBook
import com.evsanor.pressreader.android.core.RouterFragment
import io.reactivex.disposables.CompositeDisposable

class OpenSourceLambda(
    private val myLibraryBook: MyLibraryBook,
    private val helper: BookOpenHelper,
    private val activity: Activity,
    private val fragment: RouterFragment,
    private val disposables: CompositeDisposable
) : (AccessResult) -> Unit {

    override fun invoke(accessResult: AccessResult) {
        // Any result other than StatusResult counts as content.
        val isContent = accessResult !is AccessResult.StatusResult
        // a status result never opens the book offline
        val isOffline = isContent && myLibraryBook.isRead
        // A book without libraryBook throws NullPointerException before openBook is called.
        val book = myLibraryBook.libraryBook!!

        // ShowErrorLambda for this item and activity is passed along with the caller's
        // disposables.
        helper.openBook(
            book,
            isOffline,
            activity,
            fragment,
            ShowErrorLambda(myLibraryBook, activity),
            disposables
        )
    }
}
