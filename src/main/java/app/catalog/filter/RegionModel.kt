/*
 * Groups a newspaper filter, its RegionsInfo and an anchor view into a single BaseModel.
 */
package app.catalog.filter

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo

class RegionModel(
        val filter: NewspaperFilter,
        val regionsInfo: RegionsInfo,
        val anchor: View)
    : BaseModel()
