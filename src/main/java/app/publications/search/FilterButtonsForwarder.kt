/*
 * Passes filter button clicks, with the clicked view, to the adapter's listener; the click is
 * ignored while that listener is null.
 */
package app.publications.search

import android.view.View
import app.catalog.view.FilterItem
import com.evsanor.pressreader.android.publications.view.FilterButtonsView

internal class FilterButtonsForwarder(
    private val adapter: HubItemAdapter
) : FilterButtonsView.FilterButtonsListener {
    override fun onFilterClick(item: FilterItem, itemView: View) {
        val adapterListener = adapter.listener
        adapterListener?.applyFilterFromView(item, itemView)
    }
}
