package account

import android.view.View
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import app.events.ToolbarItem

// kind 0: owner is the fragment to leave; otherwise owner is the navigation panel
class NavigationPanelMoreClickListener(val kind: Int, val owner: Any) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // A detached fragment has no activity, so the click is ignored; owner must match kind
            // or the cast throws.
            0 -> (owner as AccountDetailsFragment).activity?.onBackPressed()
            else -> NewspaperViewNavigationPanel.postActionEvent(ToolbarItem.ToolbarAction.More)
        }
    }
}
