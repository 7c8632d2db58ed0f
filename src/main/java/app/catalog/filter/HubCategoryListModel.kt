/*
 * Holds a newspaper filter, hub categories for a list and an anchor view as a BaseModel.
 */
package app.catalog.filter

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class HubCategoryListModel(
        val filter: NewspaperFilter,
        categories: ArrayList<HubItem.Category>,
        val anchor: View)
    : BaseModel() {
    /**
     * The constructor's ArrayList is exposed through the read-only List type. It is the same
     * object, not a copy.
     */
    val categories: List<HubItem.Category> = categories
}
