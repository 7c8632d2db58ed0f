package app.more

import android.view.View

/**
 * A fixed button of the more screen (account, settings, online view, about, customer service):
 * runs the same action as the configured menu button of that tab ([key] in the menu's tabs) in
 * the screen's child stack, then marks the button as the selected tab.
 */
class TabClickListener(private val fragment: MoreFragment,
                       private val key: String,
                       private val url: String? = null) : View.OnClickListener {

    override fun onClick(v: View) {
        val tab = fragment.menuPresenter.tabs[key] ?: return
        tab.action.invoke(fragment.childRouterFragment, fragment.getSelectedService(), fragment.masterDetail, url)
        fragment.view?.let { fragment.bindNavigationTab(it) }
    }
}
