/*
 * On click, publishes a HubCategoryListModel built from the filter, the categories as hub items
 * and the clicked view, then resets the state to null. When the category list is null, the click
 * does nothing.
 */
package app.publications.ui3

import android.view.View
import app.catalog.Category
import app.catalog.filter.HubCategoryListModel
import app.publications.hub.StateSource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class CategoryListClickListener(
    private val filter: NewspaperFilter,
    private val model: StateSource,
    private val categories: List<Category>?
): View.OnClickListener {

    override fun onClick(v: View) {
        categories?.let {
            model.liveState().setValue(
                HubCategoryListModel(
                    filter,
                    ArrayList(it.map { HubItem.Category(it) }),
                    v
                )
            )
            // The reset sits inside the let, so a null category list leaves the state alone.
            model.liveState().setValue(null)
        }
    }
}
