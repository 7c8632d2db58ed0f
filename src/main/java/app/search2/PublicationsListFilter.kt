package app.search2

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.sortPublicationsDefault

/**
 * Sorts a newspaper list by the filter's sort setting.
 */
class PublicationsListFilter(val filter: NewspaperFilter) : Function1<Any?, Any?> {

    override fun invoke(list: Any?): Any? {
        list as List<Newspaper>
        // The constant 2 is passed as given to the default sort.
        return list.sortPublicationsDefault(
            filter.sort,
            2
        )
    }
}
