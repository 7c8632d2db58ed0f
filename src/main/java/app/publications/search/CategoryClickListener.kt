/*
 * Forwards its category and the owner adapter's filter to the owner's listener, and does nothing
 * while that listener is null.
 */
package app.publications.search

import android.view.View
import com.evsanor.pressreader.android.publications.model.HubItem

class CategoryClickListener(
    private val owner: CustomCategoryAdapter,
    private val category: HubItem.Category
) : View.OnClickListener {
    override fun onClick(view: View) {
        with(owner) {
            listener?.onCustomCategoryClick(category.category, filter)
        }
    }
}
