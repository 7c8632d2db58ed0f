/*
 * Reads the owner's library catalog items when called and returns only the books among them.
 */
package app.books5

import app.library2.MyLibraryBook
import java.util.concurrent.Callable

class ItemsFilterCallable(val owner: BookSyncSource) : Callable<List<MyLibraryBook>> {
    override fun call(): List<MyLibraryBook> = owner.myLibraryCatalog.getItems()
        .filterIsInstance<MyLibraryBook>()
}
