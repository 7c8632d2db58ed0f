/*
 * Inflates a layout holding a RecyclerView and sets it up either as a horizontal carousel or as a
 * grid, as chosen by isLinear(). Subclasses change the look by overriding the layout id, span
 * count, edge padding and cell dimensions. bindItems computes a cell size from getCellWidth and
 * getCellHeight, passes it through fitSize and builds an adapter through createAdapter. The
 * adapter receives the view's shared CompositeDisposable and its haveIssues and linkedService
 * flags. Scroll position can be saved through recyclerState and passed back to bindItems later.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.disposables.CompositeDisposable

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView

import app.publications.search.DefaultPublicationsAdapter

import dimens.DeviceUtils

import ui.decoration.GridSpacingDecoration2
import ui.decoration.ItemSpacingDecoration

import app.publications.ui3.PublicationsSectionScrollListener

import kotlin.math.min

open class PublicationsSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var scrollListener: ScrollListener?
        get() = null
        set(listener) {}
    var idObject: Any? = null
    lateinit var itemsRecycler: RecyclerView
    /**
     * Passed to every adapter that createAdapter builds, so the view and all of its adapters share
     * one disposable container.
     */
    val subscription = CompositeDisposable()
    var haveIssues: Boolean = false
    var linkedService: Boolean = false

    open fun isLinear() = true

    open val layoutId: Int
        get() = R.layout.publications_carousel_view
    open fun getGridSpanCount() = 2
    open fun getGridEdgePadding() =
        resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)

    /**
     * This runs during base class construction, so overrides of layoutId, isLinear and the grid
     * getters run before any subclass property initializer.
     */
    init {
        val v = LayoutInflater.from(context).inflate(layoutId, this)
        v?.let {
            itemsRecycler = it.findViewById(R.id.publications_carousel_items_view)
            if (isLinear()) {
                itemsRecycler.let {
                    it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
                    it.addItemDecoration(ItemSpacingDecoration(getCellSpacing()))
                }
            } else {
                itemsRecycler.let {
                    it.layoutManager = GridLayoutManager(context, getGridSpanCount())
                    it.addItemDecoration(GridSpacingDecoration2(getCellSpacing()))
                    // The right padding is the edge padding minus one cell spacing; for example,
                    // an edge of 16 px and a spacing of 8 px give a left padding of 16 and a right
                    // padding of 8.
                    it.setPadding(getGridEdgePadding(), it.paddingTop, getGridEdgePadding() - it.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing), it.paddingBottom)
                }
            }
            // Keeps the list out of nested scrolling with its parent.
            itemsRecycler.isNestedScrollingEnabled = false
            itemsRecycler.addOnScrollListener(PublicationsSectionScrollListener(this))
        }
    }

    // On phones, limits the cell width to half of the shorter screen side and scales the height proportionally
    open fun fitSize(width: Int, height: Int): Point {
        if (DeviceUtils.isTablet()) return Point(width, height)
        val deviceSize = DeviceUtils.getDisplaySize(context)
        // The cap is half of the shorter display side after four spacings are removed; for
        // example, a 1080x1920 display with an 8 px spacing gives (1080 - 32) / 2 = 524.
        val x = min(width, (min(deviceSize.x, deviceSize.y) - getCellSpacing() * 4) / 2)
        // Multiplies before dividing to keep the aspect ratio in integers; for example, a 600x900
        // cell capped at x = 524 gives y = 900 * 524 / 600 = 786.
        val y = height * x / width
        return Point(x, y)
    }

    fun bindItems(newspapers: List<HubItemView<*>>, baseUrl: String, savedState: Parcelable?) {
        bindItems(newspapers, baseUrl, savedState, NewspaperFilter.FilterMode.All)
    }

    open fun bindItems(newspapers: List<HubItemView<*>>, baseUrl: String, savedState: Parcelable?, mode: NewspaperFilter.FilterMode) {
        val itemSize = fitSize(getCellWidth(), getCellHeight())
        val adapter = createAdapter(baseUrl, itemSize, mode).apply {
            show(newspapers)
        }
        // A new adapter is created on every call, so rebinding replaces the previous one and does
        // not update it.
        itemsRecycler.adapter = adapter
        // Restored only after the adapter is set, so the saved position applies to the items just
        // shown.
        itemsRecycler.layoutManager?.onRestoreInstanceState(savedState)
    }

    open fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.FilterMode): DefaultPublicationsAdapter {
        return DefaultPublicationsAdapter(
                baseUrl,
                pageSize,
                isLinear(),
                subscription,
                mode).apply {
            // The flags are copied once, when the adapter is created, so later changes reach only
            // adapters built afterwards.
            this.haveIssues = this@PublicationsSectionView.haveIssues
            this.linkedService = this@PublicationsSectionView.linkedService
        }
    }

    open fun getCellHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
    }

    open fun getCellSpacing(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    }

    // Slightly widens or narrows the cells so that a row fills the available width more evenly
    open fun getCellWidth(): Int {
        var cellWidth = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        if (context.resources.getBoolean(R.bool.publication_auto_adjust_item_width) && DeviceUtils.isTablet()) {
            val screenWidth = DeviceUtils.getDisplaySize(context).x

            val navBarOffset = context.resources.getDimensionPixelOffset(R.dimen.nav_bar_bottom_fixed_size)
            val elementWidth = cellWidth + getCellSpacing()
            // This is the leftover width after as many whole cells as fit; for example, a 1280 px
            // screen, no nav bar and 200 px cells with 10 px spacing give 1280 % 210 = 20.
            val rest = (screenWidth - navBarOffset) % elementWidth
            cellWidth = when {
                // A leftover near a full cell widens the cells by 5%, while a leftover under 20%
                // of a cell narrows them by 10%; in the example above, 20 < 42, so the width
                // becomes 180.
                rest > elementWidth * 0.95 -> (cellWidth * 1.05).toInt()
                rest < elementWidth * 0.2 -> (cellWidth * 0.9).toInt()
                else -> cellWidth
            }
        }
        return cellWidth
    }

    val recyclerState: Parcelable?
        get() = itemsRecycler.layoutManager?.onSaveInstanceState()

    /** The list's view pool, cleared when the hub recycles the section. */
    val viewPool: RecyclerView.RecycledViewPool
        get() = itemsRecycler.recycledViewPool

    interface ScrollListener
    companion object {
        const val INITIAL_VALUE = 0
    }
}
