/*
 * Passes a category selection from CategoriesView to the adapter's listener. If that listener is
 * null, the selection is dropped.
 */
package app.publications.search

import app.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.CategoriesView

internal class CategoriesForwarder(
    private val adapter: HubItemAdapter
) : CategoriesView.CategoriesListener {
    override fun onCategorySelected(category: Category, filter: NewspaperFilter?) {
        val adapterListener = adapter.listener
        adapterListener?.openCategory(category, filter)
    }
}
