/*
 * Shows filter buttons as a horizontally scrolling RecyclerView. populateFilters takes each
 * HubItem.Filter's filter, builds a FilterAdapter with layout metrics and installs it, replacing
 * any earlier adapter. Adapter clicks then pass through ClickForwarder to whatever
 * FilterButtonsListener is set. The catalog service is fetched from the app component during
 * construction.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.CatalogService
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.model.HubItem
import ui.decoration.ItemSpacingDecoration
import app.di.AppComponent3
import app.catalog.view.FilterAdapter
import app.catalog.view.FilterItem
import app.catalog.view.LayoutMetrics

class FilterButtonsView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    lateinit var booksRepository: CatalogService
    var listener: FilterButtonsListener? = null

    init {
        booksRepository = AppComponent3.current().booksCatalogProvider.get()

        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        val paddingHorizontal = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_filter_cell_spacing)
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
        // Buttons can scroll through the side padding instead of being clipped at it.
        clipToPadding = false
        addItemDecoration(ItemSpacingDecoration(cellSpacing))
    }

    fun populateFilters(filters: List<HubItem.Filter>) {
        // The mapped filters go into an ArrayList for FilterAdapter; an empty input yields a row
        // with no buttons.
        val filterList = ArrayList(filters.map { it.filter })
        val layoutMetrics = LayoutMetrics(context, true)
        // throws if the repository has not been injected
        booksRepository
        adapter = FilterAdapter(
            context,
            filterList,
            layoutMetrics
        ).apply {
            // The forwarder looks up the listener at click time, so a listener set after
            // populateFilters still receives clicks.
            clickListener = ClickForwarder(this@FilterButtonsView)
        }
    }

    interface FilterButtonsListener {

        fun onFilterClick(item: FilterItem, view: View)
    }

    /** Passes a filter button's click to the view's listener of the moment (none: dropped). */
    class ClickForwarder(private val filterButtons: FilterButtonsView) : FilterAdapter.FilterListener {
        override fun onFilterClick(item: FilterItem, view: View) {
            filterButtons.listener?.onFilterClick(item, view)
        }
    }
}
