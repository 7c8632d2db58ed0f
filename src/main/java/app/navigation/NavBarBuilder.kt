/*
 * Fills a navigation bar container with buttons by calling the inherited addButton.
 * setupNavigationBar takes one of two paths: when a NavBarConfiguration exists, each configured
 * item is matched by type name against iconResolver.tabs for its id, button name, default title
 * and icons, and the item's own title and icon override those; otherwise a fixed set of buttons is
 * added, filtered by SDK mode flags and catalog visibility. Every click listener captures the
 * router fragment, and most also capture this builder so the click can reach navigation.
 */
package app.navigation

import android.content.Context
import android.view.ViewGroup
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration
import app.context.NavigationBarController
import app.settings3.AppConfig

open class NavBarBuilder(
    val appConfiguration: AppConfig,
    val navigation: NavigationRouter
) : NavigationBarController() {
    /**
     * Returned by getLabelProvider; it is open, so a subclass can supply its own provider.
     */
    open val itemProvider: TabTitleProvider = TabTitleProvider()
    val iconResolver: NavigationMenu = NavigationMenu(navigation)

    override fun getLabelProvider(): LabelProvider {
        return itemProvider
    }

    /**
     * Outside SDK mode this is always true; in SDK mode it is true when any one of the six button
     * flags is set, e.g. only showAccountsButton set still gives true.
     */
    final override fun isEnabled(): Boolean {
            val config = appConfiguration
            if (!config.appMode.isSdkMode) {
                return true
            }
            val sdk = config.sdkMode
            return sdk.showExitButton ||
                    sdk.showHomeFeedButton ||
                    sdk.showCatalogButton ||
                    sdk.showMyLibraryButton ||
                    sdk.showSettingsButton ||
                    sdk.showAccountsButton
        }

    override fun setupNavigationBar(
        fragment: RouterFragment,
        context: Context,
        navigationBar: ViewGroup
    ) {
        // The configured path returns at its end, so a configuration with null or empty items
        // gives an empty bar and the fixed buttons are never added.
        if (NavBarConfiguration.isConfigExists()) {
            val items = NavBarConfiguration.getNavBarItems()
            if (items != null) {
                for (item in items) {
                    val itemType = item.type
                    // Items with no type, no matching tab definition or no navButtonName are
                    // skipped without adding a button.
                    if (itemType == null) continue
                    val def = iconResolver.tabs[itemType.name]
                    val name = def?.navButtonName
                    if (def == null || name == null) continue
                    var titleRes: Int
                    // A title such as "PR.Android.navigation_home" becomes the resource name
                    // "navigation_home", and a title without the marker is looked up as it stands.
                    // The inner name only holds that resource name; addButton still gets the outer
                    // navButtonName. getIdentifier gives 0 when no such string exists.
                    if (item.title != null) {
                        val res = context.getResources()
                        // the text after the "PR.Android." marker is the string resource name
                        val title = item.title!!
                        val name = if (title.contains("PR.Android.")) title.substringAfter(
                            "PR.Android.", title
                        ) else title
                        titleRes = res.getIdentifier(name, "string", context.getPackageName())
                    } else {
                        titleRes = def.title
                    }
                    // resolveIcon runs separately for the normal and the selected icon, and each
                    // falls back to the tab definition's icon when it returns null.
                    val iconNormal = if (item.icon == null) null else iconResolver.resolveIcon(
                        context, item.icon!!
                    )
                    val iconNormalRes =
                        if (iconNormal == null) def.icon.normalIcon else iconNormal.normalIcon
                    val iconSelected = if (item.icon == null) null else iconResolver.resolveIcon(
                        context, item.icon!!
                    )
                    val iconSelectedRes =
                        if (iconSelected == null) def.icon.selectedIcon else iconSelected.selectedIcon
                    val listener =
                        MenuItemClickListener(def, fragment, item)
                    addButton(
                        def.id,
                        name,
                        context,
                        navigationBar,
                        titleRes,
                        iconNormalRes,
                        iconSelectedRes,
                        listener
                    )
                }
            }
            return
        }
        val config = appConfiguration
        val isSdkMode = config.appMode.isSdkMode
        val sdk = config.sdkMode
        // The exit button appears only in SDK mode with its flag set, and it uses the same
        // drawable for both states.
        if (isSdkMode && sdk.showExitButton) {
            addButton(
                R.id.tab_exit,
                NavigationButton.EXIT,
                context,
                navigationBar,
                R.string.sdk_exit_button_text,
                R.drawable.ic_m_sdk_exit,
                R.drawable.ic_m_sdk_exit,
                ExitClickListener()
            )
        }
        // Home and My Library are always shown outside SDK mode; in SDK mode each needs its own
        // flag.
        if (!isSdkMode || sdk.showHomeFeedButton) {
            addButton(
                R.id.tab_home,
                NavigationButton.HOME,
                context,
                navigationBar,
                R.string.navigation_home,
                R.drawable.ic_home,
                R.drawable.ic_home_filled,
                HomeClickListener(this, fragment)
            )
        }
        // The catalog button depends only on isCatalogVisible, not on isSdkMode or
        // showCatalogButton.
        if (config.isCatalogVisible()) {
            addButton(
                R.id.tab_local_store,
                NavigationButton.LOCAL_STORE,
                context,
                navigationBar,
                R.string.catalog_title,
                R.drawable.ic_search,
                R.drawable.ic_search,
                CatalogClickListener(this, fragment)
            )
        }
        if (!isSdkMode || sdk.showMyLibraryButton) {
            addButton(
                R.id.tab_my_library,
                NavigationButton.MY_LIBRARY,
                context,
                navigationBar,
                R.string.navigation_my_library,
                R.drawable.ic_mylibrary,
                R.drawable.ic_mylibrary_filled,
                LibraryTabClickListener(this, fragment)
            )
        }
        // One MORE button covers both the settings and the accounts flags. TabClickDispatcher kind
        // 0 calls navigation.openFeed, which opens MoreFragment.
        if (!isSdkMode || sdk.showSettingsButton || sdk.showAccountsButton) {
            addButton(
                R.id.tab_more,
                NavigationButton.MORE,
                context,
                navigationBar,
                R.string.navigation_more,
                R.drawable.ic_more,
                R.drawable.ic_more,
                TabClickDispatcher(0, this, fragment)
            )
        }
    }
}
