/*
 * Handles a header click by kind: kind 0 posts the page-slider toolbar action with the clicked
 * view, and any other kind calls onHeaderClick on the target, which must then be a
 * FeaturedPublicationsHeaderView.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView
import app.events.ToolbarItem

class FeaturedHeaderClickListener(private val target: ViewGroup, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> PageViewToolbar.postToolbarAction(ToolbarItem.ToolbarAction.PageSlider, v)
            else -> (target as FeaturedPublicationsHeaderView).listener?.onHeaderClick()
        }
    }
}
