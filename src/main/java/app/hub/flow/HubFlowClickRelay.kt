package app.hub.flow

import android.view.View
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.OemHubFlowBlockViewHolderFactory

class HubFlowClickRelay(
    val hubFlow: HubFlowAdapter,
) : OemHubFlowBlockViewHolderFactory.ItemClickListener {

    /**
     * Forwards block clicks to the adapter's current listener; does nothing while it is null.
     */
    override fun onItemClick(view: View) {
        hubFlow.clickListener?.onClick(view)
    }
}
