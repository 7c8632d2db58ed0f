/*
 * Click handler that, when the list item has a listener, selects a filter of type ALL limited to
 * the series id.
 */
package app.books3

import android.view.View
import app.books2.CatalogSection
import com.evsanor.pressreader.android.books.BooksListItemView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter.BooksFilterType
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

class SeriesClickListener2(
        private val itemView: BooksListItemView,
        private val name: String,
        private val series: CatalogSection.SeriesSection) : View.OnClickListener {

    override fun onClick(v: View) {
        itemView.listener?.let {
            // The label is the name given at construction, not one taken from the series, so the
            // caller decides the shown title. Without a listener, the click does nothing.
            val filter = BooksFilter(BooksFilterType.ALL, seriesId = series.bookSeries.id)
            it.onFilterSelected(createBooksFilter(name, filter))
        }
    }
}
