/*
 * Sets up a horizontally scrolling RecyclerView strip for banners. The constructor sets a
 * horizontal linear layout, padding on all four sides and a fixed gap between items, all taken
 * from dimension resources. It holds a BannersListener whose callbacks cover a banner click,
 * carrying a url and an action block, and a dismissal.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import ui.decoration.ItemSpacingDecoration

class BannersView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    var listener: BannersListener? = null

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        val paddingHorizontal = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_cell_spacing)
        val verticalPadding = resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_top_spacing)

        setPadding(paddingHorizontal, verticalPadding, paddingHorizontal, verticalPadding)
        // Items may draw into the padding while scrolling, so the side padding works as a start
        // and end inset rather than a clipped margin.
        clipToPadding = false
        addItemDecoration(ItemSpacingDecoration(cellSpacing))
    }

    interface BannersListener {
        fun onBannerClick(url: String, actionBlock: String)

        fun onBannerDismissed()
    }

}
