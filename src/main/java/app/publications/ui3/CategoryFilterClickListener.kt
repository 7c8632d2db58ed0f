/*
 * On click, wraps the filter, the categories turned into hub items and the clicked view in a
 * HubCategoryGridModel, and publishes it through the state source's live state.
 */
package app.publications.ui3

import android.view.View
import app.catalog.Category
import app.catalog.filter.HubCategoryGridModel
import app.publications.hub.StateSource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class CategoryFilterClickListener(
    private val filter: NewspaperFilter,
    private val model: StateSource,
    private val categories: List<Category>
): View.OnClickListener {

    override fun onClick(v: View) {
        model.liveState().setValue(
            HubCategoryGridModel(
                filter,
                ArrayList(categories.map { HubItem.Category(it) }),
                v
            )
        )
        // Setting null right after means the grid model does not stay as the held value once the
        // click is handled.
        model.liveState().setValue(null)
    }
}
