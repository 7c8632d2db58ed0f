/*
 * Keeps an interests header and an Interests row in the search adapter's list, after any
 * publication rows and a Stories block. A non-empty Success inserts whichever of the two rows is
 * missing and then asks for stories. An empty Success, Error or Idle removes them, and Loading is
 * ignored.
 */
package app.publications.search

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import app.core.Resource
import app.catalog.items2.TypedItem
import app.items.ArticleItemHolder

class SearchInterestsObserver(private val adapter: SearchResultsArticlesAdapter) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val searchResult = value as Resource<*>
        with(adapter) {
            if (searchResult is Resource.Success<*>) {
                val items = searchResult.data as List<*>

                if (items.isEmpty()) {
                    removeInterests()
                    return
                }

                var startPosition = if (startsWithPublications()) 2 else 0

                var added = 0
                val data = mData
                // A Stories row is taken to mean a two-row books block, so with publications and
                // books present the interests rows start at 4.
                if (data.any { it?.item is SearchResultsArticlesView.Stories }) {
                    startPosition += 2
                }
                // Each row is added only if it is absent; added counts what is inserted, which is
                // then notified from startPosition.
                if (!data.any { SearchResultsArticlesAdapter.isSearchInterests(it) }) {
                    data.add(startPosition, ArticleItemHolder(TypedItem(TypedItem.ItemType.SEARCH_INTERESTS)))
                    added++
                }
                if (!data.any { it?.item is SearchResultsArticlesView.Interests }) {
                    data.add(startPosition + 1, ArticleItemHolder(SearchResultsArticlesView.Interests()))
                    added++
                }

                notifyItemRangeInserted(startPosition, added)

                // Runs on every non-empty success, whether or not rows were inserted.
                addLoadStories()

            } else if (searchResult is Resource.Error<*>) {
                removeInterests()
            } else if (searchResult is Resource.Idle<*>) {
                removeInterests()
            }
        }
    }

}
