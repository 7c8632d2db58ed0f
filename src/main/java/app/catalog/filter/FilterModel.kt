/*
 * Pairs a newspaper filter with an anchor view in a BaseModel.
 */
package app.catalog.filter

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FilterModel(
        val filter: NewspaperFilter,
        val anchor: View)
    : BaseModel()
