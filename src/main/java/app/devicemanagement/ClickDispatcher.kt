/*
 * Runs one of three click actions picked by the integer type given at construction, with target as
 * the object the action runs on.
 */
package app.devicemanagement

import android.view.View
import app.events.ToolbarItem
import app.more.MoreFragment
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel

class ClickDispatcher(val type: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        // Type 0 expects a DeviceManagementFragment and type 1 ignores target. Every other value
        // expects a MoreFragment, and a target of the wrong class throws ClassCastException at the
        // cast.
        when (type) {
            0 -> {
                val fragment = target as DeviceManagementFragment
                fragment.finish()
            }
            1 -> {
                NewspaperViewNavigationPanel.postActionEvent(ToolbarItem.ToolbarAction.Radio)
            }
            else -> {
                val moreFragment = target as MoreFragment
                moreFragment.avatarUploadPresenter.showPickMenu()
            }
        }
    }
}
