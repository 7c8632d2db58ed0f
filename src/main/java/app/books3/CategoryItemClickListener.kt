/*
 * Click handler that, when the list item has a listener, selects a filter of type ALL for the
 * section's category.
 */
package app.books3

import android.view.View
import app.books2.CatalogSection
import com.evsanor.pressreader.android.books.BooksListItemView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter.BooksFilterType
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

class CategoryItemClickListener(private val itemView: BooksListItemView, private val category: CatalogSection.CategoryBooksSection) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A missing listener makes the click a no-op.
        itemView.listener?.let {
            val filter = BooksFilter(BooksFilterType.ALL, categoryId = category.bookCategory.id)
            // Unlike CategoryClickListener, this takes the label from the category's own name.
            it.onFilterSelected(createBooksFilter(category.bookCategory.name, filter))
        }
    }
}
