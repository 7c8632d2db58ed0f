package app.search2

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.sortPublications as sortPublicationsDefault

/**
 * Applies the default publication sort to a list that may contain nulls.
 */
class RegionFilterMapper(private val filter: NewspaperFilter) : (List<Newspaper?>) -> List<Newspaper?> {
    override fun invoke(newspapersList: List<Newspaper?>) : List<Newspaper?> {
        // The filter's sort order is applied; null entries are dropped first.
        return sortPublicationsDefault(newspapersList.filterNotNull(), filter.sort)
    }
}
