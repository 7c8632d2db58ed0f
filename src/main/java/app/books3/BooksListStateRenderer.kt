package app.books3

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.books2.CatalogSection
import app.core.Resource
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.books.BooksListAdapter
import com.evsanor.pressreader.android.books.BooksListItemListener

/**
 * Shows the book's related rows (more of its series, by its authors, of its genres) under its
 * details, with the progress bar while they load; a failed load shows no rows.
 */
class BooksListStateRenderer(private val fragment: BookDetailsFragment) : (Resource<List<CatalogSection>>) -> Unit {
    override fun invoke(value: Resource<List<CatalogSection>>) {
        fragment.moreBooksProgressBar?.visibility = if (value is Resource.Loading) View.VISIBLE else View.GONE
        val recyclerView = fragment.moreBooksRecyclerView ?: return
        val adapter = recyclerView.adapter as? BooksListAdapter ?: BooksListAdapter(BooksListItemListener(fragment)).also {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = it
        }
        adapter.items = value.data ?: emptyList()
        adapter.notifyDataSetChanged()
    }
}
