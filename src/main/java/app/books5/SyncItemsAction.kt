/*
 * Adds the fetched books that the local catalog lacks, while holding the owner's lock.
 */
package app.books5

import app.books2.Book
import app.books2.MyLibrarySingleItem
import app.mylibrary2.MyLibraryItemDbAdapter
import library.MyLibraryItem
import app.library2.MyLibraryBook

class SyncItemsAction(val owner: BookSyncSource,
                      val items: List<MyLibrarySingleItem>?) : (List<Book>?) -> Unit {
    override fun invoke(books: List<Book>?) {
        synchronized(owner.lock) {
            // Throws if books is null; a book whose cid already has local items is skipped.
            books!!.forEach { book ->
                val cid = book.getCid()
                val localItems = owner.myLibraryCatalog.getItemsByCid(cid)
                if (localItems.isEmpty()) {
                    val item: MyLibraryItem = MyLibraryBook(book, null)
                    // The item is owned when any owned remote item shares the book id; a null
                    // items list throws here, but only once a new book is found.
                    item.owned = items!!.filter { it.isOwned() }.any { owned -> owned.getBookId() == book.getBookId() }
                    // The database row id is set before the item joins the catalog.
                    item.rowId = MyLibraryItemDbAdapter.insertItem(item)
                    owner.myLibraryCatalog.addItem(item, true)
                }
            }
        }
    }
}
