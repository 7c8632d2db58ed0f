/*
 * Shows publication search results in a grid and, as an Observer of Resource, rebuilds the
 * adapter's list from Success and Idle results. The constructor sets up the grid, its spacing and
 * the edge padding. An adapter must be attached before the first change arrives. On detach the
 * view saves the grid's scroll state into the weakly held view model, clears its disposables and
 * fires onClear.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.Resource
import app.publications.hub.SearchViewModel2
import app.publications.ui3.PublicationsSpanSizeLookup
import app.publications.ui3.SearchLoadingObserver
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.publications.search.SearchResultsPublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.view.LoadingStatusView
import java.lang.ref.WeakReference
import ui.decoration.GridSpacingDecoration2
import io.reactivex.disposables.CompositeDisposable

/**
 * Displays the search result publications.
 */
class SearchResultsPublicationsView : FrameLayout, Observer<Resource<*>> {

    val disposables = CompositeDisposable()

    /**
     * A non-positive value means the constructor takes the edge padding from resources instead.
     */
    private val edgePadding = -1
    private var cellSpacingVertical = 0
    /**
     * Read only in the constructor to trim the right padding, so changing it later does not move
     * the padding.
     */
    var cellSpacing = 0

    private val shownPublications = ArrayList<Newspaper>()

    lateinit var cellPresenter: SearchLoadingObserver

    lateinit var itemsRecycler: RecyclerView
    lateinit var loadingStatusView: LoadingStatusView

    /**
     * Held weakly, so this view does not keep the view model alive; once it is gone or unset,
     * detaching saves no scroll state.
     */
    var savedStateHolder = WeakReference<SearchViewModel2>(null)
    val stateKey = "publicationsTab"

    var onClear: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        cellSpacingVertical = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
        cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

        cellPresenter = SearchLoadingObserver(this, context)

        LayoutInflater.from(context).inflate(R.layout.search_results_publications_view, this)?.apply {
            loadingStatusView = findViewById(R.id.search_results_publications_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_publications_items_view)

            // Removes any decorations already on the inflated recycler, so the spacing decoration
            // added below is the only one.
            while (itemsRecycler.itemDecorationCount > 0)
                itemsRecycler.removeItemDecorationAt(0)

            // publication grid
            val gridCount = resources.getInteger(R.integer.publications_column_count)
            itemsRecycler.layoutManager = GridLayoutManager(context, gridCount).apply {
                orientation = 1

                spanSizeLookup = PublicationsSpanSizeLookup(this@SearchResultsPublicationsView, gridCount)
            }
            itemsRecycler.addItemDecoration(GridSpacingDecoration2(cellSpacingVertical).apply{
                // Cells of class ServiceSelectionFrameLayout are listed as ignored by the vertical
                // spacing decoration.
                ignoredClasses = mutableListOf(ServiceSelectionFrameLayout::class.java)
            })

            // just need the space on edges
            val newEdgePadding = if (edgePadding <= 0)
                resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
            else edgePadding
            // Left gets the full edge padding and right is reduced by cellSpacing: with a 16px
            // edge and 8px spacing, left is 16 and right 8, while top and bottom stay as inflated.
            itemsRecycler.setPadding(
                newEdgePadding,
                itemsRecycler.paddingTop,
                newEdgePadding - cellSpacing,
                itemsRecycler.paddingBottom
            )
        }
    }

    override fun onChanged(result: Resource<*>) {
        // Throws unless a SearchResultsPublicationsAdapter is attached to the recycler.
        val adapter = itemsRecycler.adapter as SearchResultsPublicationsAdapter

        if (result is Resource.Success<*>) {

            // Success data must be a PublicationsSearchResult; a null newspaper list gives null
            // here, and that null is submitted as is.
            val newspapers: MutableList<HubItemView<*>>? = (result.data as PublicationsSearchResult).newspapers.data
                ?.filter { it !in shownPublications }
                ?.map { HubItemView.Publication(HubItem.Newspaper(it, false)) }
                ?.toMutableList()

            val publications = shownPublications
                .map { HubItemView.Publication(HubItem.Newspaper(it, false)) }
                .toMutableList()

            // The sorting header goes first only when at least one publication came back, so
            // results A, B, C become Sorting, A, B, C.
            newspapers?.run {
                if (size > 0 && last() !is HubItemView.Sorting)
                    add(0, HubItemView.Sorting())

                if (!publications.isEmpty())
                    addAll(1, publications)
            }

            adapter.submitList(newspapers)
            adapter.setCached(result.cached)
        } else if (result is Resource.Idle) {
            // An Idle resource empties the list; results in any other state leave it unchanged.
            adapter.submitList(null)
            adapter.notifyDataSetChanged()
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Scroll state is saved under stateKey only when the view model is still reachable and has
        // a selectedFilters map.
        val handler = savedStateHolder.get()
        if (handler?.selectedFilters != null) {
            val state = itemsRecycler.layoutManager?.onSaveInstanceState()
            handler.selectedFilters?.put(stateKey, state)
        }

        // clear disposes the subscriptions but keeps the composite usable, so the view can
        // subscribe again if it is reattached.
        disposables.clear()

        // Nulling it after the call makes each assigned callback run on one detach at most.
        onClear?.invoke()
        onClear = null
    }

    /** Only the top padding changes, as for the bottom offset. */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft,
            itemsRecycler.paddingTop,
            itemsRecycler.paddingRight,
            offset
        )
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }
}
