/*
 * Sorts a loaded publication list by the filter's sort order and keeps at most the first fifty,
 * for use as an RxJava map step.
 */
package app.sections

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.sortPublications as sortPublicationsDefault

class NewspaperListMapper(private val filter: NewspaperFilter) :
    (MutableList<Newspaper>) -> List<Newspaper> {
    override fun invoke(p1: MutableList<Newspaper>): List<Newspaper> {
        return sortPublicationsDefault(p1, filter.sort).take(50)
    }
}
