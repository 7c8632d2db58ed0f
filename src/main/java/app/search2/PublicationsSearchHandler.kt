/*
 * Publishes a search result only if the owner's results still hold the loading resource this
 * handler was created with. This way a result from a replaced search is dropped.
 */
package app.search2

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.core.Resource

class PublicationsSearchHandler(
    private val owner: SearchViewModel,
    private val resultHolder: Resource.Loading<PublicationsSearchResult>,
    private val originalList: List<Newspaper>
) : (PublicationsSearchResult) -> Unit {

    override fun invoke(result: PublicationsSearchResult) {
        if (owner.results.value == resultHolder) {
            // Example: 5 newspapers against an original list of 3 gives hasMore true. Missing data
            // counts as 0.
            val hasMore = (result.newspapers.data?.size ?: 0) > originalList.size
            owner.results.value = Resource.Success(result, hasMore)
        }
    }
}
