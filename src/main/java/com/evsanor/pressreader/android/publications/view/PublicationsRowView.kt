/*
 * One row of the publications grid, built as a horizontal LinearLayout. populateItems first calls
 * clearItems, which moves the row's ThumbnailView and Space children into pools, resets the
 * thumbnails and clears subscription. It then lays out equal columns with spacers between them,
 * taking views from the pools before creating new ones. Each thumbnail is bound with the row's
 * subscription, so the next clear cancels the work of the previous items.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import app.dialogs.CopyThumbnail
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

open class PublicationsRowView : FrameLayout {
    /**
     * Thumbnails taken from the row by clearItems, already reset and waiting for reuse.
     */
    protected val thumbnails = ArrayList<View>()
    protected val thumbnailViews = ArrayList<View>()
    protected val spacers = ArrayList<View>()
    protected val spaceViews = ArrayList<View>()
    lateinit var linearLayout: LinearLayout
    val subscription = CompositeDisposable()
    var haveIssues = false
    var linkedService = false
    var column = 0
    var row = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.publications_row_view, this)?.apply {
            linearLayout = findViewById(R.id.list)
        }
    }

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    fun clearItems() {
        var i = 0
        val c = linearLayout.childCount
        while (i < c) {
            val view = linearLayout.getChildAt(i) ?: throw IndexOutOfBoundsException()
            val isThumbnail = view is ThumbnailView
            if (isThumbnail) {
                thumbnails.add(view)
            } else if (view is Space) {
                spaceViews.add(view)
            }

            // Reset before it waits in the pool, so a reused thumbnail starts from a blank state.
            if (isThumbnail) (view as ThumbnailView).resetThumbnail()
            i++
        }
        // Children are detached only after pooling, so each can be added again; an Android view
        // that still has a parent cannot be added to another.
        linearLayout.removeAllViews()
        // Drops work tied to the old items; the same bag is used again after clearing.
        subscription.clear()
    }

    /**
     * One row of the publications grid: [columnCount] equal columns across [containerWidth], a
     * thumbnail for each newspaper (the first [columnCount] of [items]) and spacing between the
     * columns; a short row keeps its empty columns. Views of the previous row are reused.
     */
    fun populateItems(containerWidth: Int, columnCount: Int, items: List<HubItem.Newspaper>, baseUrl: String) {
        clearItems()
        val spacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        // columnCount must be at least 1, since zero divides by zero. Example: width 1000,
        // paddings 20 and 20, spacing 10 and 4 columns give (1000 − 40 − 30) / 4 = 232. With cell
        // dimensions 180 high and 140 wide, the height is 232 × 180 / 140 = 298, multiplied before
        // dividing.
        val width = (containerWidth - linearLayout.paddingStart - linearLayout.paddingEnd - spacing * (columnCount - 1)) / columnCount
        val height = width * resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height) /
            resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        for (column in 0 until columnCount) {
            if (column > 0) {
                // A spacer one spacing wide goes before every column except the first.
                linearLayout.addView(spaceViews.removeLastOrNull() ?: Space(context), LinearLayout.LayoutParams(spacing, 1))
            }
            val item = items.getOrNull(column)
            if (item == null) {
                // A missing item leaves a blank of full column width, so a short row keeps its
                // column positions. Items past columnCount are ignored.
                linearLayout.addView(spaceViews.removeLastOrNull() ?: Space(context), LinearLayout.LayoutParams(width, 1))
                continue
            }
            // Takes a pooled thumbnail when one is left, otherwise creates a new one.
            val thumbnail = thumbnails.removeLastOrNull() as ThumbnailView? ?: ThumbnailView(context, null)
            // Bound with the row's subscription so that the next clearItems cancels this
            // thumbnail's work.
            thumbnail.bind(CopyThumbnail(item.newspaper, subscription, baseUrl, width, height, true, false, false, NewspaperFilter.FilterMode.All))
            linearLayout.addView(thumbnail, LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }
}
