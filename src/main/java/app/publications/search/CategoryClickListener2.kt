/*
 * Reports a clicked category, with the adapter's current filter, to the adapter's listener if one
 * is set.
 */
package app.publications.search

import android.view.View
import app.catalog.Category

class CategoryClickListener2(
    private val self: CategoryAdapter,
    private val category: Category
) : View.OnClickListener {
    override fun onClick(v: View) {
        self.listener?.onCategoryClick(category, self.filter)
    }

}
