/*
 * On click, opens the publications list for one book category through the fragment's page
 * controller and router fragment, with a books filter titled by the category name and limited to
 * the category id; both trailing flags are passed as false.
 */
package app.books3

import android.view.View
import app.books2.Category
import app.context.NavigationRouter
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

class BookCategoryClickListener(
    private val bookCategory: Category,
    private val booksFragment: BookDetailsFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val category = bookCategory
        val fragment = booksFragment
        fragment.pageController.openPublications(
            fragment.routerFragment,
            createBooksFilter(
                category.name,
                NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.ALL, category.id)
            ),
            false,
            false
        )
    }
}
