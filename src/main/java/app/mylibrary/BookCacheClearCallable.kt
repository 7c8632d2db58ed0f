/*
 * As a Callable, clears a book's library item: it cancels the download, empties the cache
 * directory and files, and sets state to 0. It then saves both the state and the item.
 */
package app.mylibrary

import app.books2.Book
import java.util.concurrent.Callable
import app.mylibrary2.MyLibraryItemDbAdapter

class BookCacheClearCallable(private val opener: BookOpenHelper, private val book: Book) :
    Callable<Unit> {
    override fun call() {
        // If no item is found, the call returns without writing to the database.
        val item = BookOpenHelper.findBookItem(book) ?: return
        item.apply {
            cancelDownload()
            clearCacheDir()
            cleanupFiles()
            state.set(0)
        }

        MyLibraryItemDbAdapter.updateState(item.state.get(), item.rowId)
        MyLibraryItemDbAdapter.updateItem(item)
    }
}
