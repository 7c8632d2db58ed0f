/*
 * Shows the user's downloaded library items in a vertical list, with a placeholder when there are
 * none. Construction inflates and configures the list through the overridable initLayout; a caller
 * must then call loadDownloads with a view model, which creates the adapter, asks the model for
 * items sized from the display and, on the main thread, switches between list and placeholder. A
 * height stored in preferences, plus an offset for the thumbnail control bar, can fix the list
 * height both at setup and after each load. All subscriptions go into one composite that is
 * cleared on detach, and the nested adapter shows four placeholder cells until items arrive.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import ui.decoration.ItemSpacingDecoration
import app.di.AppContext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import dimens.DeviceUtils
import app.issues3.MyLibraryViewModel
import library.MyLibraryItem
import app.torvilin.DispatchingConsumer
import app.toolbar.VisibleItemsUpdater

open class DownloadedView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    /**
     * Holds every load subscription, including those a subclass adds; it is cleared rather than
     * disposed on detach, so it can still accept new subscriptions if the view loads again.
     */
    val subscription = CompositeDisposable()

    // Height of the thumbnail control bar plus the list's top padding
    private var heightOffset = 0

    init {
        // Because this runs in the constructor, a subclass override of initLayout executes before
        // that subclass's own property initializers.
        with(context) { initLayout(this) }
    }

    open fun initLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view, this)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).also {
            it.initialPrefetchItemCount = DEFAULT_FLAG
        }
        with(context) {
            val isTablet = DeviceUtils.isTablet()
            val spacing = DeviceUtils.dpToPx(if (isTablet) 20 else 16)
            val sidePadding = DeviceUtils.dpToPx(if (isTablet) 8 else 0)
            val verticalSidePadding = resources.getDimension(R.dimen.main_side_padding).toInt()
            val recyclerView: RecyclerView = findViewById(R.id.downloads_recycler_view)
            recyclerView.layoutManager = layoutManager
            // verticalSidePadding pads left and right, sidePadding pads only the top, and the
            // bottom padding is 0.
            recyclerView.setPadding(verticalSidePadding, sidePadding, verticalSidePadding, DEFAULT_FLAG)
            recyclerView.clipToPadding = false
            recyclerView.addItemDecoration(ItemSpacingDecoration(spacing))
            // For example, a 4 px bar top margin, a 40 px bar height and a 16 px top padding give
            // an offset of 60 px.
            heightOffset = (resources.getDimensionPixelOffset(
                R.dimen.thumbnail_control_bar_top_margin
            ) + resources.getDimensionPixelOffset(R.dimen.thumbnail_control_bar_height)) + sidePadding

            // A stored value of 0, which is also the result for a missing key, keeps the inflated
            // params; any other value replaces them with new full-width FrameLayout params whose
            // height is the stored value plus the offset.
            AppContext.current().userSettings.preferences
                .getInt("publications_last_calculated_height", 0).takeIf {
                    it != 0
                }?.apply {
                    recyclerView.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        (this + heightOffset)
                    )
                }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.clear()
    }

    open fun loadDownloads(model: MyLibraryViewModel) {
        with(context) {
            val displayMetrics = DeviceUtils.getDisplaySize(this)
            // The coefficient is read as a float, so the thumbnail width is a fraction of the
            // display width, for example 0.4 × 1080 = 432 px.
            val multiplier = TypedValue().also {
                resources.getValue(R.integer.bookmark_thumbnail_width_coefficient, it, true)
            }.float
            val width = (displayMetrics.x * multiplier).toInt()
            val recyclerView: RecyclerView = findViewById(R.id.downloads_recycler_view)
            val adapter = DownloadsAdapter(model, subscription).also {
                it.setHasStableIds(true)
            }
            recyclerView.adapter = adapter
            val source = model.loadItems(width, displayMetrics.x, displayMetrics.y)
                .observeOn(AndroidSchedulers.mainThread())
            val observer = source.subscribe(
                DispatchingConsumer(1) { items: List<MyLibraryItem> ->
                    val noItems = items.isEmpty()
                    val haveItems = !noItems
                    with(this@DownloadedView) {
                        findViewById<View>(R.id.downloads_placeholder).visibility =
                            if (noItems) View.VISIBLE else View.GONE
                        recyclerView.visibility =
                            if (haveItems) View.VISIBLE else View.GONE
                        // Items are replaced only for a non-empty result, so an empty one leaves
                        // the previous items in the hidden adapter.
                        if (haveItems) {
                            adapter.items = items
                            adapter.notifyDataSetChanged()
                            // The stored height is applied again on every non-empty load, this
                            // time by changing the current params rather than replacing them.
                            AppContext.current().userSettings.preferences
                                .getInt("publications_last_calculated_height", 0).takeIf {
                                    it != 0
                                }?.let { lastHeight ->
                                    recyclerView.layoutParams =
                                        recyclerView.layoutParams.apply {
                                            height = (lastHeight + heightOffset)
                                        }
                                }
                            // Posting it defers the visible-items update until this callback has
                            // returned and the list has been handed its new data.
                            recyclerView.post(VisibleItemsUpdater(recyclerView, model))
                        }
                    }
                },
                Consumer<Throwable> {
                    // Any error shows the placeholder and hides the list, just as an empty result
                    // does.
                    this@DownloadedView.findViewById<View>(R.id.downloads_placeholder).visibility =
                        View.VISIBLE
                    recyclerView.visibility = View.GONE
                },
                Functions.EMPTY_ACTION
            )
            subscription.add(observer)
        }
    }

    /**
     * Shares the view's composite. When the model or the items are null, each cell is drawn as a
     * placeholder with the control panel hidden.
     */
    class DownloadsAdapter(
        private val model: MyLibraryViewModel?,
        val subscription: CompositeDisposable
    ) : RecyclerView.Adapter<DownloadsAdapter.ItemViewHolder>() {

        var items: List<MyLibraryItem>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemViewHolder(MyLibraryThumbnailView(parent.context, null)).apply {
                setThumbnailSize(model?.let { Point(it.thumbnailWidth, it.thumbnailHeight) })
            }

        /**
         * Before any items are set the list shows 4 placeholder cells, while an empty list gives
         * 0.
         */
        override fun getItemCount() = items?.size ?: 4

        override fun onViewRecycled(holder: ItemViewHolder) {
            super.onViewRecycled(holder)
            // Clears the thumbnail's state before the holder is bound to another position.
            holder.thumbnailView.resetThumbnail()
        }

        /**
         * Ids come from the issue id's hash, so items with equal issue ids share an id, and every
         * position gets 0 while items is null.
         */
        override fun getItemId(position: Int) =
            (items?.get(position)?.issueId?.hashCode() ?: 0).toLong()

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // Applied again on each bind as well as at creation, so holders pick up the model's
            // thumbnail size at bind time.
            holder.setThumbnailSize(model?.let { Point(it.thumbnailWidth, it.thumbnailHeight) })
            ((model?.let { model ->
                items?.let { items ->
                    DownloadedItemThumbnailBinder(
                        holder,
                        position,
                        this
                    ).invoke(model, items)
                }
            }) ?: holder.thumbnailView.let {
                it.findViewById<LinearLayout>(R.id.control_panel).visibility = View.GONE
                it.findViewById<ImageView>(R.id.thumbnail).setBackgroundResource(
                    R.drawable.publications_placholder
                )
            })
        }

        class ItemViewHolder(view: MyLibraryThumbnailView) : RecyclerView.ViewHolder(view) {

            internal val thumbnailView: ThumbnailView = view
            private val thumbnailArea: View? = view.findViewById(R.id.thumbnail)

            /**
             * Does nothing for a null size or a zero dimension, and requests layout only when the
             * size differs, so binding 300×400 over an existing 300×400 triggers no relayout.
             */
            internal fun setThumbnailSize(size: Point?) {
                size ?: return
                if (size.x != 0 && size.y != 0) {
                    thumbnailArea?.layoutParams?.let {
                        if (it.width != size.x || it.height != size.y) {
                            it.width = size.x
                            it.height = size.y
                            itemView.requestLayout()
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
