/*
 * Click handler for a configurable menu button. It runs the menu item's action with the child
 * router, the fallback service, the layout mode and the button's URL, then highlights the tapped
 * tab.
 */
package app.more

import android.view.View
import android.view.ViewGroup
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.model.MenuItem
import app.navigation.DefaultMenuItem

internal class MenuItemClickListener(private val item: DefaultMenuItem,
                                     private val fragment: MoreFragment,
                                     private val buttonItem: MenuItem,
                                     private val buttonView: View, private val parent: View?) : View.OnClickListener {

    override fun onClick(v: View) {
        item.action.invoke(fragment.childRouterFragment,
            fragment.viewModel.serviceManager.getFallbackService(),
            fragment.masterDetail, buttonItem.url)
        // Requires a non-null parent and a ViewGroup with id selectable_buttons_configurable
        // inside the button view; otherwise this line throws.
        fragment.highlightSelectedTab(parent!!, buttonView.findViewById<View>(R.id.selectable_buttons_configurable) as ViewGroup)
    }
}
