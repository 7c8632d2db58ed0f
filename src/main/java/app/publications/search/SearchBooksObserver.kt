/*
 * Keeps a books header and a Stories row in the search adapter's list, placed right after any
 * publication rows. A non-empty Success inserts whichever of the two rows is missing and then asks
 * for stories. An empty Success, Error or Idle removes the books rows, and Loading is ignored.
 */
package app.publications.search

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import app.core.Resource
import app.catalog.items2.TypedItem
import app.items.ArticleItemHolder

class SearchBooksObserver(private val adapter: SearchResultsArticlesAdapter) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val searchResult = value as Resource<*>
        with(adapter) {
            if (searchResult is Resource.Success<*>) {
                val books = searchResult.data as List<*>

                if (books.isEmpty()) {
                    removeBooks()
                    return
                }

                // The publication header and row take positions 0 and 1 when present, so the books
                // rows start at 2.
                var startPosition = if (startsWithPublications()) 2 else 0

                var added = 0
                val data = mData

                // Each row is added only if it is absent, and added counts the new rows; if both
                // are missing, two rows are notified from startPosition.
                if (!data.any { SearchResultsArticlesAdapter.isSearchBooks(it) }) {
                    data.add(startPosition, ArticleItemHolder(TypedItem(TypedItem.ItemType.SEARCH_BOOKS)))
                    added++
                }
                if (!data.any { it?.item is SearchResultsArticlesView.Stories }) {
                    data.add(startPosition + 1, ArticleItemHolder(SearchResultsArticlesView.Stories()))
                    added++
                }

                notifyItemRangeInserted(startPosition, added)

                // Runs on every non-empty success, even when no rows were added.
                addLoadStories()

            } else if (searchResult is Resource.Error<*>) {
                removeBooks()
            } else if (searchResult is Resource.Idle<*>) {
                removeBooks()
            }
        }
    }

}
