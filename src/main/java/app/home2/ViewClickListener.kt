/*
 * Forwards feed adapter view clicks to the fragment's popup menu for the clicked view.
 */
package app.home2

import android.view.View
import app.hub.flow.HubFlowAdapter

class ViewClickListener(private val owner: HomeFeedFragment) : HubFlowAdapter.ViewClickListener {
    override fun onClick(v: View) {
        owner.showPopupMenu(v)
    }
}
