/*
 * Grid form of the downloads list: its initLayout override inflates an expanded layout whose grid
 * column count comes from an integer resource and adds spacing between cells. Loading sizes each
 * thumbnail to fit one column after the navigation bar, spacing and side padding are taken off.
 * Loaded items arrive on the main thread and switch the view between the placeholder and the grid,
 * with the subscription kept in the parent's composite.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import ui.decoration.GridSpacingDecoration2 as GridSpacingDecoration
import dimens.DeviceUtils
import app.issues3.MyLibraryViewModel
import ui.SwitchConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions

class DownloadedExpandedView(context: Context, attrs: AttributeSet?) : DownloadedView(context,
    attrs) {

    // Set from initLayout, which runs during the parent constructor
    private var columnCount = 0

    override fun initLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)
        // With resolved references, the TypedValue data field holds the integer itself, for
        // example 3 columns.
        columnCount = TypedValue().also {
            context.resources.getValue(R.integer.download_expanded_view_cols, it, true)
        }.data
        val layoutManager = GridLayoutManager(context, columnCount)
        val recyclerView: RecyclerView = findViewById(R.id.downloads_recycler_view)
        recyclerView.layoutManager = layoutManager
        // Cell spacing is the keyline_1 dimension truncated to whole pixels.
        val decoration = GridSpacingDecoration(recyclerView.resources.getDimension(R.dimen.keyline_1).toInt())
        recyclerView.addItemDecoration(decoration)
    }

    override fun loadDownloads(model: MyLibraryViewModel) {
        with(context) {
            val displayMetrics = DeviceUtils.getDisplaySize(this)
            val isTablet = DeviceUtils.isTablet()
            val sidePadding = DeviceUtils.dpToPx(if (isTablet) 40 else 20)
            val topPadding = DeviceUtils.dpToPx(if (isTablet) 12 else 20)
            val adapter = DownloadsAdapter(model, subscription).also {
                it.setHasStableIds(true)
            }
            findViewById<RecyclerView>(R.id.downloads_recycler_view).run {
                // Only left and top padding are set, so right and bottom become 0; with
                // clipToPadding off, items scroll through the padded area.
                setPadding(sidePadding, topPadding, 0, 0)
                clipToPadding = false
                this.adapter = adapter
            }
            val displayWidth = displayMetrics.x
            val navBarWidth = resources.getDimension(R.dimen.nav_bar_side_fixed_size)
            val spacingWidth = resources.getDimension(R.dimen.keyline_1).toInt()
            // For example, a 1080 px wide display, a 0 px nav bar, 3 columns, 16 px spacing and 40
            // px side padding give 360 - 16 - 40 = 304 px.
            val thumbnailWidthValue =
                ((displayWidth - navBarWidth) / columnCount.toFloat()).toInt() - spacingWidth - sidePadding

            val source = model.loadItems(thumbnailWidthValue, displayWidth, displayMetrics.y)
                .observeOn(AndroidSchedulers.mainThread())
            // Unlike the parent, no error handler is given, so an error goes to RxJava's default
            // handling for a missing onError instead of showing the placeholder.
            val observer = source.subscribe(
                SwitchConsumer(2) { items ->
                    with(this@DownloadedExpandedView) {
                        // An empty result hides the grid and leaves whatever items the adapter
                        // already had.
                        if (items.isEmpty()) {
                            findViewById<View>(R.id.downloads_placeholder).visibility =
                                View.VISIBLE
                            findViewById<RecyclerView>(R.id.downloads_recycler_view).visibility =
                                View.GONE
                        } else {
                            adapter.items = items
                            adapter.notifyDataSetChanged()
                            findViewById<View>(R.id.downloads_placeholder).visibility =
                                View.GONE
                            findViewById<RecyclerView>(R.id.downloads_recycler_view).visibility =
                                View.VISIBLE
                        }
                    }
                },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION
            )
            // Adding it to the parent's composite means it is cleared when the view detaches.
            subscription.add(observer)
        }
    }
}
