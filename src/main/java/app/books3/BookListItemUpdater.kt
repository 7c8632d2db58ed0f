package app.books3

import app.books2.CatalogSection
import com.evsanor.pressreader.android.books.BooksCatalogFragment
import com.evsanor.pressreader.android.books.BooksListAdapter
import com.evsanor.pressreader.android.books.BooksListItemView

/**
 * Puts a section loaded again (more books of a row) in place of the row with the same filter; a
 * row on screen keeps its scroll position, since its view is updated rather than bound again.
 */
class BookListItemUpdater(private val fragment: BooksCatalogFragment) : (CatalogSection) -> Unit {
    override fun invoke(value: CatalogSection) {
        val recyclerView = fragment.recyclerView ?: return
        val adapter = recyclerView.adapter as? BooksListAdapter ?: return
        val index = adapter.items.indexOfFirst { it.filter == value.filter }
        if (index < 0) return
        adapter.items = adapter.items.toMutableList().also { it[index] = value }
        val row = recyclerView.findViewHolderForAdapterPosition(index)?.itemView as? BooksListItemView
        if (row != null) {
            row.update(value)
        } else {
            adapter.notifyItemChanged(index)
        }
    }
}
