/*
 * On click, opens the publications list for one series through the fragment's page controller and
 * router fragment, with a books filter titled by the series text and limited to the series id;
 * both trailing flags are passed as false.
 */
package app.books3

import android.view.View
import app.context.NavigationRouter
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

class SeriesClickListener(
    private val seriesText: String,
    private val seriesId: Int,
    private val booksFragment: BookDetailsFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val text = seriesText
        val fragment = booksFragment
        fragment.pageController.openPublications(
            fragment.routerFragment,
            createBooksFilter(
                text,
                NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.ALL, seriesId = seriesId)
            ),
            false,
            false
        )
    }
}
