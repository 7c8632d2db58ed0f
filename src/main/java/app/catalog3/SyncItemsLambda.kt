/*
 * Records the loaded books on the repository. It then adds each book that has no stored items
 * under its cid to the library database and the press manager.
 */
package app.catalog3

import app.books2.Book
import app.di.AppContext
import app.library2.MyLibraryBook
import app.mylibrary2.MyLibraryItemDbAdapter
import library.MyLibraryItem

class SyncItemsLambda(
    val model: DefaultBooksRepository
) : Function1<List<Book>, Unit> {
    override fun invoke(items: List<Book>) {
        model.loadedBooks = items
        items.forEach { book ->
            val stored = AppContext.current().pressManager.getItemsByCid(book.cid)

            // A book whose cid already has stored items is skipped.
            if (stored.isEmpty()) {
                val item: MyLibraryItem = MyLibraryBook(book, null)
                // The item gets the row id from the insert before it is handed to the press
                // manager.
                item.rowId = MyLibraryItemDbAdapter.insertItem(item)
                AppContext.current().pressManager.addItem(item, false)
            }
        }
    }
}
