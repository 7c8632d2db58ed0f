package controls

import android.view.View
import app.events.ToolbarItem
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel

// kind 1: the navigation panel's "larger text" button (owner is the panel)
class NavigationClickListener(val kind: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        NewspaperViewNavigationPanel.postActionEvent(ToolbarItem.ToolbarAction.FontIncrease)
    }
}
