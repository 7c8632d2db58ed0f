/*
 * When an action is chosen in the storage item's dialog, lets the flow fragment handle it, then
 * dismisses its menu popup; the chosen index is not used.
 */
package app.flow.listeners

import app.menu.StorageItem
import com.evsanor.pressreader.android.flow.base.FlowFragment

class DialogChoiceListener(private val fragment: FlowFragment) : StorageItem.ActionDialogListener {
    override fun onActionSelected(at: Int) {
        fragment.handleDialogAction()
        fragment.getMenuPopup().dismiss()
    }
}
