/*
 * On click, runs the tab's action with the stored fragment, the current service read at click
 * time, a false drawer flag and the menu item's URL.
 */
package app.navigation

import android.view.View
import app.gallery.ServiceCursorHelper
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.publications.model.MenuItem

class MenuItemClickListener(
    val tab: DefaultMenuItem,
    val fragment: RouterFragment,
    val menuItem: MenuItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        tab.action(fragment, ServiceCursorHelper.currentService(), false, menuItem.url)
    }
}
