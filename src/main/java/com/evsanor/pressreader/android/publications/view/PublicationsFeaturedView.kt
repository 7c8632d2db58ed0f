/*
 * Featured variant of PublicationsSectionView that changes only sizing and the adapter. Cells use
 * the featured dimensions, or the regular publication dimensions when hotSpotContent is set. On
 * tablets with the large-featured flag, the height grows with the screen. The adapter is a
 * featured thumbnail cell in Featured filter mode.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import app.publications.search.DefaultPublicationsAdapter
import app.publications.search.FeaturedThumbnailCell
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import dimens.DeviceUtils
import kotlin.math.max
import kotlin.math.min

class PublicationsFeaturedView(
    context: Context,
    attrs: AttributeSet?,
    private val hotSpotContent: Boolean = false
) : PublicationsSectionView(context, attrs) {

    /**
     * Returns the requested size unchanged, with no fitting.
     */
    override fun fitSize(width: Int, height: Int) = Point(width, height)

    /**
     * The cell is built with FilterMode.Featured whatever mode is passed in. haveIssues is copied
     * at creation, so later changes reach only adapters created afterwards.
     */
    override fun createAdapter(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.FilterMode
    ): DefaultPublicationsAdapter = FeaturedThumbnailCell(
        baseUrl, pageSize, true, subscription, NewspaperFilter.FilterMode.Featured
    ).apply {
        haveIssues = this@PublicationsFeaturedView.haveIssues
    }

    override fun getCellWidth() =
        if (hotSpotContent)
            context.resources.getDimensionPixelOffset(
                R.dimen.publications_publication_cell_width
            )
        else
            context.resources.getDimensionPixelOffset(
                R.dimen.publications_featured_cell_width
            )

    override fun getCellHeight(): Int {
        var height = context.resources.getDimensionPixelOffset(
            R.dimen.publications_featured_cell_height)
        val largeFeaturedSection = context.resources.getBoolean(
            R.bool.publication_large_featured_section_for_tablets)
        // hotSpotContent takes precedence over the tablet rule.
        if (hotSpotContent) {
            height = context.resources.getDimensionPixelOffset(
                R.dimen.publications_publication_cell_height)
        } else if (largeFeaturedSection && DeviceUtils.isTablet()) {
            // Height becomes the larger of the resource value and 40% of the shorter screen side;
            // e.g. a 1200 x 1920 screen gives 480, which replaces a resource value of 400.
            val screenSize = DeviceUtils.getScreenSize(context)
            height = max(
                height, (min(
                    screenSize.x,
                    screenSize.y
                ) * 0.4).toInt()
            )
        }
        return height
    }

    override fun getCellSpacing(): Int {
        return context.resources.getDimensionPixelOffset(
            R.dimen.publications_featured_cell_spacing)
    }
}
