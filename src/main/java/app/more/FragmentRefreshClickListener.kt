/*
 * Click handler that pops the child router back to its root and, only outside master-detail
 * layout, shows it through the page controller.
 */
package app.more

import android.view.View
import app.pages.PageController

class FragmentRefreshClickListener(private val fragment: MoreFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.childRouterFragment.popToRoot()
        if(!fragment.masterDetail)
            PageController.showFragment(fragment.pageController, fragment.childRouterFragment)
    }
}
