/*
 * Hosts a publications RecyclerView as a vertical grid and switches it between two adapter modes.
 * setNewspapers either installs a paged grid adapter, which gets its rows through an observer on
 * the view model's issuesLiveData, or a default adapter filled directly from the given newspapers.
 * Both adapters get a cell size derived from the measured width. scrollToDate only works against
 * the paged adapter and otherwise parks itself in scrollRetry, which setNewspapers runs after
 * installing an adapter. The shared disposables and the onClear teardown are released on detach.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.publications.hub.PublicationViewModel
import app.publications.search.PublicationDetailsGridAdapter
import app.publications.ui3.PublicationDetailsDetachAction
import app.publications.ui3.PublicationDetailsObserver
import app.publications.ui3.PublicationDetailsSpanSizeLookup
import app.support.ViewUtils
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.DefaultPublicationAdapter
import com.evsanor.pressreader.android.publications.adapter.PublicationAdapter
import com.evsanor.pressreader.android.publications.adapter.setItems
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import ui.decoration.GridSpacingDecoration2
import java.util.Date

class PublicationDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Handed to every adapter this view creates and cleared on detach, so subscriptions made
     * through the adapters end with the view.
     */
    private val disposables = CompositeDisposable()
    lateinit var itemsRecycler: RecyclerView
    /**
     * Pending scroll request stored by scrollToDate while no grid adapter exists; setNewspapers
     * runs it once after posting and then drops it.
     */
    var scrollRetry: (() -> Unit)? = null

    /**
     * -1 means no override was given, so updatePadding falls back to the resource edge padding;
     * setRecyclerHorizontalPaddings replaces it.
     */
    private var edgePadding = -1
    private val verticalCellSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    /**
     * Mutable because setRecyclerHorizontalPaddings can override it; it feeds both the right
     * padding and the cell width formula.
     */
    private var cellSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    /**
     * Mode of the adapter currently installed; setNewspapers compares against it to decide whether
     * a rebuild is needed.
     */
    var paged = false
    /**
     * Teardown for paged mode; it runs before any rebuild and on detach, and is then set to null
     * so each action runs at most once.
     */
    var onClear: (() -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.publications_list_view, this)
        if (view != null) {
            itemsRecycler = findViewById(R.id.publications_detailed_items_view)
            // Drop every decoration already on the recycler so the spacing decoration added below
            // is the only one.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }
            val columnCount = resources.getInteger(R.integer.publications_column_count)
            val layoutManager = GridLayoutManager(context, columnCount)
            // 1 is RecyclerView.VERTICAL, so the grid scrolls vertically with columnCount spans
            // per row.
            layoutManager.orientation = 1
            layoutManager.spanSizeLookup = PublicationDetailsSpanSizeLookup(this, columnCount)
            itemsRecycler.layoutManager = layoutManager
            val decoration = GridSpacingDecoration2(verticalCellSpacing).apply {
                ignoredClasses = arrayListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
            }
            itemsRecycler.addItemDecoration(decoration)
            // Apply the horizontal padding now, while edgePadding is still -1 and the resource
            // value is used.
            updatePadding()
        }
    }

    fun setNewspapers(
        newspapers: List<HubItem.Newspaper>,
        lifecycleOwner: LifecycleOwner,
        viewModel: PublicationViewModel,
        paged: Boolean,
        enableAutoDownload: Boolean = false,
        matchParent: Boolean = true,
        hasMoreItems: Boolean = false,
    ) {
        // True only when a PublicationAdapter is already installed and the mode is unchanged; in
        // that case nothing is rebuilt and the call has no effect.
        val adapterChanged = itemsRecycler.adapter is PublicationAdapter
                && this.paged == paged

        this.paged = paged

        if (!adapterChanged) {
            ViewUtils.afterLayout(this) {
                // Tear down the previous paged-mode action before a new adapter replaces it.
                onClear?.invoke()
                onClear = null
                val columnCount =
                    resources.getInteger(R.integer.publications_column_count)
                // Usable width subtracts both recycler paddings and one cellSpacing per column,
                // e.g. 1080 - 48 - 24 - 3 * 24 = 936, giving itemWidth 312 and itemHeight 402 for
                // three columns.
                val width = measuredWidth - itemsRecycler.paddingLeft -
                        itemsRecycler.paddingRight - cellSpacing * columnCount
                val itemWidth = width / columnCount
                // Cells are 1.29 times as tall as they are wide
                val itemHeight = (itemWidth * 1.29f).toInt()
                if (this.paged) {
                    val adapter = PublicationDetailsGridAdapter(
                        Point(itemWidth, itemHeight),
                        disposables,
                        lifecycleOwner,
                        viewModel,
                        enableAutoDownload
                    )
                    adapter.highlightEnabled = true
                    itemsRecycler.adapter = adapter
                    // In paged mode the rows come from issuesLiveData through the observer rather
                    // than from newspapers; the detach action set next is the matching teardown.
                    viewModel.issuesLiveData.observe(
                        lifecycleOwner, PublicationDetailsObserver(this, viewModel)
                    )
                    onClear = PublicationDetailsDetachAction(
                        this,
                        lifecycleOwner,
                        viewModel
                    )
                } else {
                    itemsRecycler.adapter = DefaultPublicationAdapter(
                        Point(itemWidth, itemHeight),
                        disposables,
                        lifecycleOwner,
                        viewModel,
                        enableAutoDownload,
                        NewspaperFilter.FilterMode.All,
                        matchParent,
                        hasMoreItems,
                    )
                    val publicationItems = newspapers.toHubItemViewPublications()
                    (itemsRecycler.adapter as PublicationAdapter).setItems(publicationItems)
                }
                // Run a scroll request that arrived before the adapter was set
                itemsRecycler.post {
                    scrollRetry?.invoke()
                    scrollRetry = null
                }
            }
        }
    }

    fun scrollToDate(date: Date) {
        val itemsAdapter = itemsRecycler.adapter
        // With any other adapter, or none, the request is saved in scrollRetry and retried once
        // setNewspapers installs an adapter.
        if (itemsAdapter is PublicationDetailsGridAdapter) {
            // Every match scrolls, so with duplicate issue dates the last matching index wins; if
            // nothing matches, the position stays where it is.
            itemsAdapter.currentList.forEachIndexed { index, hubItem ->
                val publication = (hubItem as? HubItemView.Publication)
                if (publication != null) {
                    val newspaper = publication.firstItem() as HubItem.Newspaper
                    if (newspaper.newspaper.issueDate == date)
                        itemsRecycler.scrollToPosition(index)
                }
            }
        } else
            scrollRetry = { scrollToDate(date) }
    }

    fun updatePadding() {
        // Any positive override wins; both 0 and the initial -1 fall back to the resource
        // dimension.
        val edgePadding =
            if (edgePadding > 0) edgePadding else resources.getDimensionPixelOffset(
                R.dimen.publications_edge_padding)
        // Left gets the full edge padding and right gets one cellSpacing less, e.g. edge 48 and
        // spacing 24 give 48 and 24; top and bottom are kept.
        itemsRecycler.setPadding(
            edgePadding, itemsRecycler.paddingTop,
            edgePadding - cellSpacing, itemsRecycler.paddingBottom)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes current subscriptions but leaves the container usable, so adapters
        // created after a reattach can still add to it.
        disposables.clear()
        onClear?.invoke()
        onClear = null
    }

    /**
     * Only the bottom padding changes; a later updatePadding call keeps it.
     */
    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            itemsRecycler.paddingTop,
            itemsRecycler.paddingRight,
            offset
        )
    }

    /**
     * Both values go to updatePadding at once; itemSpacing also changes the cell width the next
     * time an adapter is built.
     */
    fun setRecyclerHorizontalPaddings(edgePadding: Int, itemSpacing: Int) {
        this.edgePadding = edgePadding
        this.cellSpacing = itemSpacing
        updatePadding()
    }

    /**
     * Only the top padding changes; the horizontal and bottom paddings are preserved.
     */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            offset,
            itemsRecycler.paddingRight,
            itemsRecycler.paddingBottom
        )
    }
}
