/*
 * Mapping step for filtered loads: it sorts loaded publications with the shared sortPublications
 * helper, using the sort order stored in the filter.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.sortPublications as sortPublicationsDefault

class FilterListMapper(private val filter: NewspaperFilter) : (List<Newspaper>) -> List<Newspaper> {
    override fun invoke(results: List<Newspaper>) =
            sortPublicationsDefault(results, filter.sort)
}
