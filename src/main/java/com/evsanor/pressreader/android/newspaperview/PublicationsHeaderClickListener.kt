/*
 * Handles a header click by kind: kind 0 posts the title toolbar action with no view, and any
 * other kind calls onSeeAllClick on the target, which must then be a PublicationsHeaderView.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import app.events.ToolbarItem

class PublicationsHeaderClickListener(private val target: ViewGroup, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> PageViewToolbar.postToolbarAction(ToolbarItem.ToolbarAction.Title, null)
            else -> (target as PublicationsHeaderView).listener?.onSeeAllClick()
        }
    }
}
