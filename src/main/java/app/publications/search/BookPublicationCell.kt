/*
 * A book version of the rounded thumbnail cell. It reads the open helper and the catalog service
 * from its host when it is built, and returns them through the thumbnail's download hooks. Binding
 * does not fill the view. Instead it asks the navigation controller to show book details, passing
 * the book's cid under "book_id".
 */
package app.publications.search

import android.content.Context
import android.os.Bundle
import android.view.View
import app.books2.Book
import app.catalog2.CatalogService
import app.context.NavigationRouter
import app.di.AppComponent3
import app.mylibrary.BookOpenHelper
import app.thumbnail.RoundedThumbnail

/** What a book cell reads from the list that shows it: how books open, and their catalog. */
interface BookCellHost {
    val bookOpenHelper: BookOpenHelper
    val catalogService: CatalogService?
}

class BookPublicationCell(
    adapter: BookCellHost,
    private val book: Book,
    disposables: io.reactivex.disposables.CompositeDisposable,
    width: Int,
    height: Int
) :
    RoundedThumbnail(
        book,
        disposables,
        "",
        width,
        height
    ) {
    /**
     * Both values are captured once, so later changes to the host's properties do not reach this
     * cell.
     */
    private val navigator = adapter.bookOpenHelper
    private val cellInfo = adapter.catalogService

    override fun createDownloadStatus(): CatalogService? = cellInfo
    override val downloadController: BookOpenHelper? get() = navigator
    override fun bindView(
        context: Context,
        view: View,
        openedFromDetails: Boolean
    ) {
        AppComponent3.current().navigationController().showBookDetails(
            NavigationRouter.RouterLookup.getRouterFragment(context),
            Bundle().apply { putString("book_id", book.cid) }
        )
    }
}
