/*
 * Dialog listener that dismisses the toolbar's dialog, switches the filter to rate sort, refreshes
 * the toolbar's filters and notifies the details listener; the chosen option index is ignored.
 */
package app.publications.ui3

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import app.menu.StorageItem

class ToolbarRateFilterListener(private val toolbar: PublicationsListToolbar,
                                private val filter: NewspaperFilter) : StorageItem.ActionDialogListener {
    override fun onActionSelected(which: Int) {
        toolbar.apply {
            dialog?.dismiss()
            // The filter object is changed in place, so every holder of the same instance sees
            // rate sort.
            filter.sort = NewspaperFilter.SortOrder.Rate
            updateFilters(filter)
            detailsListener?.onFilterSelected(filter)
        }
    }
}
