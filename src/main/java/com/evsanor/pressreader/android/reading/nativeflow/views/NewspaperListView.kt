/*
 * A horizontal strip of newspaper thumbnails that snaps to one item and, on a fling, passes the
 * chosen issue to the view holder behind its listener. The inner adapter binds each Newspaper
 * using thumbnailWidth and thumbnailHeight, so both must be set before binding. The snap helper
 * picks the target from the fling direction and the snapped view's left edge, and it calls
 * selectItem before returning. The spacing decoration needs sizeProvider whenever the adapter
 * holds exactly one item.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import app.context.RouterLookup

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import app.articles.preview.NewspaperItemViewHolder
import app.bundle.ui.ActionClickListener
import app.context.NavigationRouter
import app.pagepreview.LayoutSize
import app.settings3.PredicateAdapter
import app.logging.RecyclableViewAdapter
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView
import com.evsanor.pressreader.android.view.RecyclerViewEx
import dimens.DeviceUtils
import pelridor.ArticleListener
import viewholder.ThumbnailViewHolder

open class NewspaperListView(context: Context, attrs: AttributeSet) : RecyclerViewEx(context, attrs) {

    inner class ThumbnailAdapter : RecyclableViewAdapter<RecyclerView.ViewHolder>() {

        var items: List<Newspaper> = ArrayList()

        /** The list this adapter fills (its thumbnails' clicks open issues through its loader). */
        val newspaperListView: NewspaperListView
            get() = this@NewspaperListView

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = NewspaperThumbnailView(context)
            val vh = ThumbnailViewHolder(v)
            vh.itemView.setOnClickListener(ActionClickListener(2, this, vh))
            return vh
        }

        override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
            vh as ThumbnailViewHolder
            val item = items[position]
            val t = ThumbnailTarget(item).apply {
                // The image size is capped at 70% of the slot width, so a 300px slot asks for at
                // most 210px.
                maxSize = (thumbnailWidth * 0.7f).toInt()
            }
            (vh.itemView as NewspaperThumbnailView).bind(thumbnailWidth, thumbnailHeight, t)
            vh.itemView.requestLayout()
        }

    }

    interface SelectionListener

    var thumbnailWidth = 0
    var thumbnailHeight = 0
    var loader: ArticleListener? = null
    var sizeProvider: LayoutSize? = null
    var listener: SelectionListener? = null

    init {
        val helper = object : LinearSnapHelper() {
            // A target is chosen only for horizontal flings over more than one item while the
            // hosting activity is present and not finishing. Otherwise NO_POSITION is returned, so
            // no fling-targeted snap is made.
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
                val activity = RouterLookup.getActivity(context)
                if (activity != null && !activity.isFinishing) {
                    if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
                        if (velocityX != 0 && layoutManager.itemCount > 1) {
                            findSnapView(layoutManager)?.let { centerView ->
                                val position = layoutManager.getPosition(centerView)
                                if (position != RecyclerView.NO_POSITION) {
                                    if (velocityX > 0) {
                                        // On a forward fling, a centred view whose left edge is
                                        // still right of the list's start stays the target. The
                                        // branch below does the same for backward flings with a
                                        // negative left edge.
                                        if (centerView.left > 0) {
                                            selectItem(this@NewspaperListView, position)
                                            return position
                                        }
                                    } else {
                                        if (centerView.left < 0) {
                                            selectItem(this@NewspaperListView, position)
                                            return position
                                        }
                                    }
                                    // Otherwise the target steps once in the fling direction, so
                                    // centre position 3 becomes 4 or 2. A result of -1 equals
                                    // NO_POSITION, and selectItem ignores it.
                                    if (velocityX > 0) {
                                        val newIndex = position + 1
                                        selectItem(this@NewspaperListView, newIndex)
                                        return newIndex
                                    } else {
                                        val newIndex = position - 1
                                        selectItem(this@NewspaperListView, newIndex)
                                        return newIndex
                                    }
                                }
                            }
                        }
                    }
                }
                return RecyclerView.NO_POSITION
            }
        }

        // Five items are prefetched when this list is nested inside another scrolling
        // RecyclerView.
        layoutManager = ExtraSpaceLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL).apply {
            initialPrefetchItemCount = 5
        }
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val spacing = DeviceUtils.dpToPx(19)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                // The adapter must be set before layout, because its count picks the spacing mode.
                val count = adapter!!.itemCount
                if (count == 1) {
                    // A lone thumbnail is centred by a left offset. A width of 1080 and a
                    // thumbnail of 400 give 340, and a thumbnail wider than the space gets 0.
                    val offset = ((sizeProvider!!.width - thumbnailWidth) / 2.0).coerceAtLeast(0.0).toInt()
                    outRect.set(offset, 0, 0, 0)
                } else {
                    // Each item gets 19dp on its left, and only the last of several items also
                    // gets 19dp on its right.
                    outRect.set(spacing, 0, if (position != 0 && position == count - 1) spacing else 0, 0)
                }
            }
        })
        helper.attachToRecyclerView(this)
    }

    companion object {
        /**
         * Negative positions are ignored. The listener must be a PredicateAdapter wrapping a
         * NewspaperItemViewHolder, whose sections are indexed by the position.
         */
        fun selectItem(view: NewspaperListView, position: Int) {
            if (position >= 0) {
                view.listener?.let {
                    val vh = (it as PredicateAdapter).function as NewspaperItemViewHolder
                    vh.loadNewspaper(vh.sections[position] as Newspaper, true)
                }
            }
        }
    }

}
