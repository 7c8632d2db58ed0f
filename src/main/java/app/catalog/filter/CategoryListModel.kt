/*
 * Bundles a newspaper filter, the categories to list and an anchor view into one BaseModel.
 */
package app.catalog.filter

import android.view.View
import app.books2.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CategoryListModel(
        val filter: NewspaperFilter,
        val categories: List<Category>,
        val anchor: View)
    : BaseModel()
