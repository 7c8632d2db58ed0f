/*
 * Shows a carousel of publication thumbnails on the home screen by overriding hooks of
 * PublicationsSectionView. Cell sizes come from dimension resources picked by the smart-thumbnail
 * feature flag and singleTitle. The adapter sends taps to listener, and bindItems can swap the
 * list for an empty-state view. singleTitle and emptyViewEnabled are read when the adapter is
 * created and when items are bound, so they should be set before those calls.
 */
package com.evsanor.pressreader.android.home.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View

import app.di.AppComponent3

import app.home.PublicationsHomeClickListener

import app.publications.calendar.CalendarThumbnailAdapter

import app.publications.search.DefaultPublicationsAdapter

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

class PublicationsHomeView(context: Context, attributeSet: AttributeSet? = null) :
    PublicationsSectionView(context, attributeSet) {

    //region Listener
    var listener: Listener? = null

    /**
     * Only onItemClick is called in this class; onItemLongClick is never invoked here.
     */
    interface Listener {
        fun onItemClick(view: View)
        fun onItemLongClick(view: View)
    }
    //endregion

    //region Constants
    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
    //endregion

    var singleTitle: Boolean = false

    var emptyViewEnabled: Boolean = false

    /**
     * Returns the given size unchanged, with no scaling.
     */
    override fun fitSize(width: Int, height: Int): Point {
        return Point(width, height)
    }

    override fun bindItems(
        newspapers: List<HubItemView<*>>,
        baseUrl: String,
        state: Parcelable?,
        filterMode: NewspaperFilter.FilterMode
    ) {
        // The caller's filterMode is not passed on; the parent always receives FilterMode.All.
        super.bindItems(newspapers, baseUrl, state, NewspaperFilter.FilterMode.All)

        val emptyVisibility = newspapers.isEmpty()

        // When the empty view is disabled, the visibility of the recycler and the empty view is
        // left as it was.
        if (emptyViewEnabled) {
            itemsRecycler.visibility = if (emptyVisibility) View.GONE else View.VISIBLE
            findViewById<View>(R.id.publications_carousel_empty_view).visibility =
                if (emptyVisibility) View.VISIBLE else View.GONE

            // The choose-publications button gets a click listener only when the list is empty,
            // and a new listener object is set on each empty bind.
            if (emptyVisibility) {
                findViewById<View>(R.id.publications_carousel_empty_btn_choose_publications)
                    .setOnClickListener(
                        PublicationsHomeClickListener(this)
                    )
            }
        }
    }

    override fun createAdapter(
        baseUrl: String,
        size: Point,
        filterMode: NewspaperFilter.FilterMode
    ): DefaultPublicationsAdapter {
        val adapter =
            CalendarThumbnailAdapter(
                size,
                filterMode,
                subscription,
                baseUrl,
                singleTitle
            )
                .apply {
                    carousel = true
                    // Taps on thumbnails reach listener only if one is set; otherwise they are
                    // dropped. Long clicks are not wired here.
                    clickListener = object : CalendarThumbnailAdapter.OnCalendarClickListener {
                        override fun onClick(view: View) {
                            listener?.onItemClick(view)
                        }
                    }
                }
        return adapter
    }

    override fun getCellHeight(): Int {
        // With smart thumbnails on, the height depends on singleTitle; otherwise the featured
        // height is used whatever singleTitle is.
        if (AppComponent3.current().appConfiguration.featureConfig.isSmartThumbnailsEnabled) {
            val id =
                if (singleTitle) R.dimen.publications_home_cell_height_singletitle else R.dimen.publications_home_cell_height_multipub
            return context.resources.getDimensionPixelOffset(id)
        } else
            return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)
    }

    override fun getCellSpacing(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
    }

    override fun getCellWidth(): Int {
        // Width ignores singleTitle and follows only the smart-thumbnail flag.
        val id =
            if (AppComponent3.current().appConfiguration.featureConfig.isSmartThumbnailsEnabled) R.dimen.publications_home_cell_width_multipub else R.dimen.publications_featured_cell_width
        return context.resources.getDimensionPixelOffset(id)
    }

    override val layoutId: Int
        get() = R.layout.publications_home_carousel_view
}
