/*
 * Passes feed item clicks on to the adapter's clickListener; while none is set, clicks are
 * dropped.
 */
package app.hub.flow

import android.view.View
import app.ui.viewholders.FeedAdapter

class HubFlowClickRelay(
    val hubFlow: HubFlowAdapter,
) : FeedAdapter.ItemClickListener {

    override fun onItemClick(view: View) {
        hubFlow.clickListener?.onClick(view)
    }
}
