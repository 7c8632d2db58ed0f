/*
 * Builds a four-tab navigation bar and supplies its labels. setupNavigationBar registers each tab
 * through the inherited addButton, each with a click listener that holds this object and the host
 * fragment. On click, the listener calls the inherited navigation router through this object.
 * Labels come from one TabTitleProvider.
 */
package app.navigation

import android.content.Context
import android.view.ViewGroup
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import app.context.NavigationBarController
import app.context.NavigationBarController.NavigationButton.HOME
import app.context.NavigationBarController.NavigationButton.LOCAL_STORE
import app.context.NavigationBarController.NavigationButton.MORE
import app.context.NavigationBarController.NavigationButton.MY_LIBRARY
import app.preferences.ClickDispatcher
import app.settings3.AppConfig

class MainNavigation (
    appConfiguration: AppConfig,
    navigation: NavigationRouter
) : NavBarBuilder(appConfiguration, navigation) {
    /**
     * One shared instance, so getLabelProvider and itemProvider always hand out the same labels.
     */
    private val titleProvider = TabTitleProvider()

    override fun getLabelProvider(): NavigationBarController.LabelProvider {
        return titleProvider
    }

    override val itemProvider: TabTitleProvider
        get() = titleProvider

    /**
     * Tabs are added in call order: local store, home, my library, more.
     */
    override fun setupNavigationBar(fragment: RouterFragment, context: Context, navigationBar: ViewGroup) {
        addButton(
            R.id.tab_local_store,
            LOCAL_STORE,
            context,
            navigationBar,
            R.string.catalog_title,
            R.drawable.ic_home,
            R.drawable.ic_home_filled,
            LocalStoreClickListener(this, fragment))
        // TabClickListener with tabType 0 takes its home branch, which calls openNewsfeedMode.
        addButton(
            R.id.tab_home,
            HOME,
            context,
            navigationBar,
            R.string.navigation_home,
            R.drawable.ic_outline_star_border_24,
            R.drawable.ic_baseline_star_24,
            TabClickListener(
                0,
                this,
                fragment
            )
        )
        // tabType 0 makes TabActionListener call onFragmentReady with the fragment.
        addButton(
            R.id.tab_my_library,
            MY_LIBRARY,
            context,
            navigationBar,
            R.string.navigation_my_library,
            R.drawable.ic_mylibrary,
            R.drawable.ic_mylibrary_filled,
            TabActionListener(0, this, fragment))
        // Both drawable arguments are ic_more, unlike the other tabs.
        addButton(
            R.id.tab_more,
            MORE,
            context,
            navigationBar,
            R.string.navigation_more,
            R.drawable.ic_more,
            R.drawable.ic_more,
            ClickDispatcher(1, this, fragment))
    }
}
