/*
 * Sorts a newspaper list by the filter's sort order with an empty hot-spot list. The untyped input
 * must be a List of Newspaper, or the cast throws.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.sortPublications as sortPublicationsDefault

class PublicationsListFilter(val filter: NewspaperFilter) : Function1<Any?, Any?> {

    override fun invoke(list: Any?): Any? {
        list as List<Newspaper>
        // The hot spot order keeps its default (none).
        return sortPublicationsDefault(list,
            filter.sort,
            emptyList()
        )
    }
}
