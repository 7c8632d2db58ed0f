/*
 * Applies publication-search and article-detail resources to their targets, choosing the behaviour
 * by the tag. With tag 0, a non-empty publication list makes sure a header row and a Publications
 * row lead the adapter's list, then asks for stories. An empty result, Error or Idle removes those
 * rows. Any other tag hands the resource to the details view and refreshes its state.
 */
package app.publications.search

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.core.Resource
import app.core.isSuccess
import app.catalog.items2.TypedItem
import app.items.ArticleItemHolder

class PublicationSearchObserver(private val tag: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (tag) {
            0 -> {
                val adapter = target as SearchResultsArticlesAdapter
                val result = value as Resource<*>
                if (result is Resource.Success<*>) {
                    val publications = (result.data as PublicationsSearchResult).newspapers.data

                    if(publications != null && publications.isNotEmpty()) {

                        // The check keeps repeated successes from inserting the header and
                        // Publications rows twice.
                        if (!adapter.startsWithPublications()) {
                            val startPosition = 0
                            val data = adapter.mData

                            data.add(startPosition, ArticleItemHolder(TypedItem(TypedItem.ItemType.SEARCH_PUBLICATIONS)))
                            data.add(startPosition + 1, ArticleItemHolder(SearchResultsArticlesView.Publications()))

                            // Both rows sit at positions 0 and 1, so one range notification covers
                            // them.
                            adapter.notifyItemRangeInserted(0, 2)

                            // loader is optional and runs once, only after fresh insertion.
                            adapter.loader?.let { it() }
                        }

                        // Runs on every non-empty success, even when the rows were already there.
                        adapter.addLoadStories()

                    } else {
                        // Null or empty data is handled like Error and Idle; Loading changes
                        // nothing.
                        adapter.removePublications()
                    }
                } else if (result is Resource.Error<*>) {
                    adapter.removePublications()
                } else if (result is Resource.Idle<*>) {
                    adapter.removePublications()
                }
            }
            else -> {
                val view = target as ArticleDetailsView
                val resource = value as Resource<*>
                // The resource is stored first so that showContent and refreshState see it;
                // refreshState runs whether or not the load succeeded.
                view.resource = resource
                if (resource.isSuccess) {
                    view.showContent()
                }
                view.refreshState()
            }
        }

    }

}
