/*
 * A FrameLayout holding a RecyclerView of hub items. setMode swaps the layout manager and spacing
 * for grid, list or carousel. If a HubAdapter is attached, setMode also replaces it with an
 * adapter suited to that mode, carrying over its URL, page size, mode, haveIssues flag and current
 * list. loadItems waits for layout so it can size grid cells from the measured width, and it
 * builds an adapter only when none is attached. Every adapter created here shares subscription,
 * which is cleared when the view leaves the window.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.view.ViewMode
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.adapter.HubAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import ui.decoration.GridSpacingDecoration2
import ui.decoration.ItemSpacingDecoration
import app.di.AppComponent2
import app.di.AppComponent3
import app.support.ViewUtils
import app.publications.ui3.PublicationsScrollListener
import app.mylibrary.BookOpenHelper
import app.publications.search.DefaultPublicationsAdapter
import io.reactivex.disposables.CompositeDisposable

class PublicationsListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    constructor(context: Context) : this(context, null)

    lateinit var itemsRecycler: RecyclerView
    /**
     * Shared by adapters created in this view and cleared when the view leaves the window.
     */
    private val subscription = CompositeDisposable()
    /**
     * Passed to each adapter at construction, so replacing it affects only adapters created
     * afterwards.
     */
    var openBookHelper: BookOpenHelper =
        AppComponent3.current().createServices()

    /**
     * Copied only into an adapter that loadItems creates; an adapter already attached keeps its
     * own value.
     */
    var haveIssues = false
    var listener: Listener? = null

    interface Listener {
        fun onViewReady(view: PublicationsListView)
    }

    private val verticalSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    private val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    init {
        LayoutInflater.from(context).inflate(R.layout.publications_list_view, this)?.apply {
            itemsRecycler = findViewById(R.id.publications_detailed_items_view)
            // No adapter exists yet at this point, so the adapter swap at the end of setMode is
            // skipped.
            setMode(ViewMode.Grid)
            itemsRecycler.addOnScrollListener(PublicationsScrollListener(this@PublicationsListView))
        }
    }

    fun setMode(viewMode: ViewMode) {
        // Removes every decoration first so that switching modes does not stack spacing from
        // earlier modes.
        while (itemsRecycler.getItemDecorationCount() > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }

        when (viewMode) {
            ViewMode.Grid -> {
                val columnCount = resources.getInteger(R.integer.publications_column_count)
                val layoutManager = GridLayoutManager(context, columnCount)
                layoutManager.orientation = RecyclerView.VERTICAL
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // With no adapter the type is null, so every position takes one span.
                        val type = itemsRecycler.adapter?.getItemViewType(position)
                        // These item view types take the whole row
                        val isAd = type == 16
                        val isMembers = type == 27
                        return if (isAd || isMembers) {
                            // With 3 columns, a full-row item takes 3 spans and each ordinary cell
                            // takes 1.
                            columnCount
                        } else
                            1
                    }
                }
                itemsRecycler.setLayoutManager(layoutManager)
                itemsRecycler.addItemDecoration(GridSpacingDecoration2(verticalSpacing))

                val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                // The right padding is smaller by one cell spacing: with an edge padding of 16 and
                // a spacing of 8, left is 16 and right is 8. The list and carousel branches do not
                // reset this padding.
                itemsRecycler.setPadding(edgePadding, itemsRecycler.paddingTop, edgePadding - cellSpacing, itemsRecycler.paddingBottom)
            }
            ViewMode.List -> {
                itemsRecycler.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
                itemsRecycler.addItemDecoration(GridSpacingDecoration2(cellSpacing))
            }
            ViewMode.Carousel -> {
                itemsRecycler.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
                itemsRecycler.addItemDecoration(ItemSpacingDecoration(cellSpacing))
            }
            else -> {
            }
        }

        // Only a HubAdapter is swapped; a null or other adapter is left in place.
        val adapter: HubAdapter? = itemsRecycler.adapter as? HubAdapter

        if (adapter != null) {
            val newAdapter = when(viewMode) {
                // Grid keeps the old adapter's freeAllowed value, while the other modes pass
                // false.
                ViewMode.Grid ->
                    DefaultPublicationsAdapter(adapter.baseUrl, adapter.pageSize, adapter.freeAllowed, subscription, adapter.mode ?: NewspaperFilter.FilterMode.All, openBookHelper)
                else ->
                    PublicationsAdapter(adapter.baseUrl, adapter.pageSize, false, subscription, adapter.mode ?: NewspaperFilter.FilterMode.All, openBookHelper, openBookHelper.booksRepository)
            }
            // The flag and the current list go into the new adapter before it replaces the old
            // one.
            itemsRecycler.adapter = newAdapter.apply { haveIssues = adapter.haveIssues; show(adapter.currentList) }
        }
    }

    /**
     * Only the top padding changes, so the edge padding set by setMode is kept.
     */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    fun loadItems(newspapers: List<HubItemView<*>>, baseUrl: String, mode: NewspaperFilter.FilterMode) {
        // Dropping the adapter makes the block below create a fresh DefaultPublicationsAdapter
        // showing the empty list.
        if (newspapers.isEmpty()) {
            itemsRecycler.adapter = null
        }

        // Deferred until layout so that measuredWidth holds the real width.
        ViewUtils.afterLayout(this) {
            val adapter = itemsRecycler.adapter as? HubAdapter
            if (adapter == null) {
                val columnCount = resources.getInteger(R.integer.publications_column_count)
                // For example, a width of 1080, paddings of 48 and 40, a cell spacing of 16 and 3
                // columns give (1080 − 88 − 48) / 3 = 314 in integer maths. The height is then 314
                // × 1.29, which truncates to 405.
                val width = (measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight - cellSpacing * columnCount) / columnCount
                val pageSize = Point(width, (width * 1.29f).toInt())
                // Always a DefaultPublicationsAdapter with freeAllowed false, whatever mode
                // setMode last applied.
                val newAdapter = DefaultPublicationsAdapter(baseUrl, pageSize, false, subscription, mode, openBookHelper)
                newAdapter.haveIssues = haveIssues
                newAdapter.show(newspapers)
                itemsRecycler.adapter = newAdapter
            } else {
                // The existing adapter keeps its own base URL, page size and mode; the baseUrl and
                // mode passed here are not applied.
                adapter.show(newspapers)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the current work but leaves the bag usable, so adapters can add to it
        // again if the view is attached again.
        subscription.clear()
    }
}
