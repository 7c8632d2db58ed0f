/*
 * Callable that turns a raw newspaper list into the hub's PublicationData. It copies the owner's
 * latestIssuesMode and title, sorts the list by the owner's layout mode, wraps each newspaper as a
 * hub item and attaches the filter. Owner values are read when call runs, so they reflect whatever
 * the owner holds at that moment.
 */
package app.hub

import app.db.CatalogRepository
import app.publication.PublicationData
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import java.util.concurrent.Callable

class NewspaperListLoader(
    val owner: PublicationsHubViewModel,
    val newspapers: List<Newspaper>,
    val filter: NewspaperFilter
) : Callable<PublicationData> {
    @Throws(Exception::class)
    override fun call(): PublicationData {
        val data = PublicationData()
        val sortedNewspapers: List<Newspaper>
        data.isSingleTitle = owner.latestIssuesMode
        data.thumbnailUrl = owner.title

        when (owner.layoutMode) {
            PublicationsHubViewModel.LayoutMode.Default -> {
                sortedNewspapers =
                    newspapers.sortedWith(CatalogRepository.DefaultComparator())
            }
            PublicationsHubViewModel.LayoutMode.Date -> {
                // The first newspaper stays out of the sort and is appended after the sorted rest
                val firstNewspaper = newspapers.take(1)
                // Example: [A, B, C] becomes B and C sorted by date, then name, followed by A. An
                // empty list gives an empty result, because take and drop both return nothing.
                sortedNewspapers =
                    newspapers.drop(1)
                        .sortedWith(CatalogRepository.DateComparator().then(CatalogRepository.DefaultComparator()))
                        .plus(firstNewspaper)
            }
            else -> {
                // Any other layout mode sorts by the alternative order first, with the default
                // order breaking ties.
                sortedNewspapers =
                    newspapers.sortedWith(CatalogRepository.AlternativeComparator().then(CatalogRepository.DefaultComparator()))
            }
        }

        // The second argument is the inverse of latestIssuesMode, so in latest-issues mode every
        // item gets false.
        val newspaperItems = sortedNewspapers.map { input -> HubItem.Newspaper(input, !owner.latestIssuesMode) }
        data.newspapers = newspaperItems

        data.filter = filter

        return data
    }
}
