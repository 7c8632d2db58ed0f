/*
 * A publications section grid whose adapter draws each newspaper as a NewspaperCardView tied to
 * the owning fragment. The negated collapsed flag feeds both the adapter's constructor and
 * isExpanded. When showTitle is false, thumbnails show a date in place of the title. Cell size
 * comes from fixed dimensions, while the span count and edge padding depend on whether the device
 * is a tablet and whether the compact layout is on.
 */
package com.evsanor.pressreader.android.ui

import android.content.Context
import android.graphics.Point
import android.view.ViewGroup

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

import dimens.DeviceUtils

import app.newspaper.NewspaperSnapshot

import app.publications.search.DefaultPublicationsAdapter

import app.thumbnail.RoundedThumbnail

internal class SubItemsGrid(
    private val collapsed: Boolean,
    private val fragment: OrderFragment,
    private val showTitle: Boolean,
    context: Context
) : PublicationsSectionView(context) {
    override fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.FilterMode): DefaultPublicationsAdapter {
        // After construction, haveIssues and extendedInfo are copied from the section onto the new
        // adapter, so createThumbnail later passes the section's values to each card.
        return object : DefaultPublicationsAdapter(
            baseUrl,
            pageSize,
            !collapsed,
            subscription,
            mode,
            null,
            null
        ) {
            override fun createThumbnail(newspaper: Newspaper): RoundedThumbnail {
                return NewspaperCardView(
                    baseUrl, mode, fragment,
                    newspaper, NewspaperSnapshot(newspaper),
                    this.disposables, pageSize.x, pageSize.y, this.haveIssues, this.extendedInfo
                )
            }

            /**
             * Titles are swapped for dates only when showTitle is false; otherwise the base
             * thumbnail view is returned unchanged.
             */
            override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
                return super.createThumbnailView(parent).apply {
                    if (!showTitle) {
                        replaceTitleWithDate = true
                    }
                }
            }
        }.also { it.haveIssues = haveIssues; it.extendedInfo = extendedInfo }

    }

    override fun isExpanded() = !collapsed

    override fun getCellHeight() = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)

    override fun getGridEdgePadding(): Int {
        // Tablets get no edge padding; other devices keep the base value.
        return if (fragment.isTablet) 0 else super.getGridEdgePadding()
    }

    /**
     * Phones always get 2 columns, and so do tablets without the compact layout. A compact tablet
     * gets 1 column in portrait (height greater than width, e.g. 800x1280) and 2 in landscape.
     */
    override fun getGridSpanCount(): Int {
        val def = 2
        val compact = DeviceUtils.isCompactLayout()
        if (!fragment.isTablet) return def
        val size = DeviceUtils.getScreenSize(fragment.requireContext())
        if (!compact) return def
        return if (size.y > size.x) 1 else 2
    }

    override fun getCellWidth() = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
}
