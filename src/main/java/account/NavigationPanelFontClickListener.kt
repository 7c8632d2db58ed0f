package account

import android.view.View
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import app.events.ToolbarItem

// kind 0: owner is the fragment to leave; otherwise owner is the navigation panel
class NavigationPanelFontClickListener(val kind: Int, val owner: Any) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // activity is null once the fragment is detached, so the click does nothing; a kind
            // and owner mismatch throws ClassCastException.
            0 -> (owner as AccountDetailsFragment).activity?.onBackPressed()
            else -> NewspaperViewNavigationPanel.postActionEvent(ToolbarItem.ToolbarAction.FontDecrease)
        }
    }
}
