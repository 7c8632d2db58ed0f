/*
 * Runs one of four click actions chosen by the integer type: finishing a DeviceManagementFragment,
 * posting a Font toolbar action, navigating a MoreFragment's page controller, or handing the
 * clicked view's holder to a SectionAdapter.
 */
package app.devicemanagement

import android.view.View
import app.events.ToolbarItem
import app.more.MoreFragment
import app.pageslider.thumbs.SectionAdapter
import app.pageslider.thumbs.PageViewHolder2
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel

class NavigationClickDispatcher(val type: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any type other than 0, 1 or 2 reaches the SectionAdapter branch. That branch needs the
        // clicked view's tag to hold a PageViewHolder2.
        if (type == 0) {
            (target as DeviceManagementFragment).finish()
        } else if (type == 1) {
            NewspaperViewNavigationPanel.postActionEvent(ToolbarItem.ToolbarAction.Font)
        } else if (type == 2) {
            val moreFragment = (target as MoreFragment)
            // Prefers dialogRouter and falls back to routerFragment when it is null.
            val fragment = moreFragment.dialogRouter ?: moreFragment.routerFragment
            moreFragment.pageController.navigate(fragment, false, false, null)
        } else {
            (target as SectionAdapter).onSectionClicked(view.tag as PageViewHolder2)
        }
    }
}
