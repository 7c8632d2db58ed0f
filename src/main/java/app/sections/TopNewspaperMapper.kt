/*
 * Orders publications by the filter's current sort and returns at most the first 50; a list of 120
 * yields its top 50, an empty list stays empty.
 */
package app.sections

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.sortPublications as sortPublicationsDefault

class TopNewspaperMapper(private val filter: NewspaperFilter) :
    (List<Newspaper>) -> List<Newspaper> {
    override fun invoke(list: List<Newspaper>): List<Newspaper> {
        return sortPublicationsDefault(list, filter.sort).take(50)
    }
}
