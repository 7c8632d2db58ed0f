/*
 * Forwards a click to the flow fragment as the Radio toolbar action, leaving the outcome to its
 * toolbar handling.
 */
package app.flow.listeners

import android.view.View
import app.events.ToolbarItem
import com.evsanor.pressreader.android.flow.base.FlowFragment

class RadioClickListener(private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.handleToolbarAction(ToolbarItem.ToolbarAction.Radio)
    }
}
