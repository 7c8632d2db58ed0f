/*
 * On click, publishes a RegionModel of the filter, the regions info and the clicked view through
 * the state source, then resets the state to null. A click does nothing when no regions info was
 * given.
 */
package app.publications.ui3

import android.view.View
import app.catalog.filter.RegionModel
import app.publications.hub.StateSource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo

class RegionFilterClickListener(
    private val regions: RegionsInfo?,
    private val model: StateSource,
    private val filter: NewspaperFilter,
): View.OnClickListener {
    override fun onClick(v: View) {
        regions?.let {
            model.liveState().setValue(
                RegionModel(
                    filter,
                    it,
                    v
                )
            )
            // The reset is inside the let, so with null regions the state is not touched at all.
            model.liveState().setValue(null)
        }
    }
}
