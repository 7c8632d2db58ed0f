/*
 * Looks up a newspaper for each publication through the owner's service and drops those already
 * subscribed. It returns a search result with the subscribed newspapers first and the new ones
 * after, using the owner's filter and empty values for the other sections.
 */
package app.search2

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.core.catalog.Newspaper
import interests.Publication2
import app.core.Resource

class PublicationsMergeHandler(
    private val subscribedList: List<Newspaper>,
    private val owner: SearchViewModel
) : (List<Publication2>) -> PublicationsSearchResult {
    override fun invoke(entries: List<Publication2>): PublicationsSearchResult {
        // Publications whose cid finds no newspaper are skipped.
        val fetched = entries.mapNotNull { owner.service.findNewspaper(null, it.cid) }
        // Example: subscribed [A, B] and fetched [B, C] give the combined list [A, B, C]; contains
        // compares by equals.
        val diff = fetched.filterNot(subscribedList::contains)
        val combined = mutableListOf<Newspaper>()
        combined.addAll(subscribedList)
        combined.addAll(diff)
        return PublicationsSearchResult(
            owner.filter,
            Resource.Success(combined, false),
            emptyList(),
            emptyList(),
            emptyList(),
            null,
            null
        )
    }
}
