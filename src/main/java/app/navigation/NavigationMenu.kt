/*
 * Defines the navigation menu as two tables: an icon table keyed by alias value, and a table of
 * entries that each pair a view id, an optional navigation-bar button, a title and an icon with an
 * action. Every action takes the current RouterFragment, a Service, a from-drawer flag and a URL.
 * Most actions hand the fragment to the NavigationRouter given to the constructor, while two
 * shared objects work directly on the fragment. Icons come either from the fixed table or, for
 * custom_ keys, from a drawable name looked up at run time. The entry table reads the icon table
 * while the object is being built, so the order of the two fields matters.
 */
package app.navigation

import android.content.Context
import account.AccountDetailsFragment
import app.context.NavigationBarController
import app.context.NavigationRouter
import feedback.CancelClickListener
import feedback.ConfirmClickListener
import app.support2.CustomerServiceFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.MenuIconAlias
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf

class NavigationMenu(val navigation: NavigationRouter) {

    /**
     * HOME, FOR_YOU, LIBRARY and ACCOUNT take a separate _filled drawable in the second slot, and
     * every other entry repeats one drawable in both slots. This field must stay declared above
     * tabs, because the tabs initializer reads it through iconFor during construction; declared
     * below, it would still be null at that point.
     */
    val icons =
        mapOf(MenuIconAlias.HOME.value to MenuIcon(
            R.drawable.ic_home,
            R.drawable.ic_home_filled
        ), MenuIconAlias.FOR_YOU.value to MenuIcon(
            R.drawable.ic_homefeed,
            R.drawable.ic_homefeed_filled
        ), MenuIconAlias.CATALOG.value to MenuIcon(
            R.drawable.ic_search,
            R.drawable.ic_search
        ), MenuIconAlias.PRINT_EDITION.value to MenuIcon(
            R.drawable.ic_print_edition,
            R.drawable.ic_print_edition
        ), MenuIconAlias.LIBRARY.value to MenuIcon(
            R.drawable.ic_mylibrary,
            R.drawable.ic_mylibrary_filled
        ), MenuIconAlias.MORE.value to MenuIcon(
            R.drawable.ic_more,
            R.drawable.ic_more
        ), MenuIconAlias.ACCOUNT.value to MenuIcon(
            R.drawable.ic_account,
            R.drawable.ic_account_filled
        ), MenuIconAlias.SUBSCRIPTIONS.value to MenuIcon(
            R.drawable.ic_monetization,
            R.drawable.ic_monetization
        ), MenuIconAlias.WEBVIEW.value to MenuIcon(
            R.drawable.ic_more_online_view,
            R.drawable.ic_more_online_view
        ), MenuIconAlias.VIDEO.value to MenuIcon(
            R.drawable.ic_video_menu,
            R.drawable.ic_video_menu
        ), MenuIconAlias.SETTINGS.value to MenuIcon(
            R.drawable.ic_settings_black_24dp,
            R.drawable.ic_settings_black_24dp
        ), MenuIconAlias.WEATHER1.value to MenuIcon(
            R.drawable.ic_weather_1,
            R.drawable.ic_weather_1
        ), MenuIconAlias.WEATHER2.value to MenuIcon(
            R.drawable.ic_weather_2,
            R.drawable.ic_weather_2
        ), MenuIconAlias.SEND_FEEDBACK.value to MenuIcon(
            R.drawable.ic_feedback,
            R.drawable.ic_feedback
        ), MenuIconAlias.CUSTOMER_SUPPORT.value to MenuIcon(
            R.drawable.ic_customer_service,
            R.drawable.ic_customer_service
        ), MenuIconAlias.ABOUT.value to MenuIcon(
            R.drawable.ic_info_new,
            R.drawable.ic_info_new
        ), MenuIconAlias.HOTSPOT.value to MenuIcon(
            R.drawable.i_hotspot,
            R.drawable.i_hotspot
        ), MenuIconAlias.HELP.value to MenuIcon(
            R.drawable.ic_menu_help,
            R.drawable.ic_menu_help
        ), MenuIconAlias.SPORTS.value to MenuIcon(
            R.drawable.ic_menu_sports,
            R.drawable.ic_menu_sports
        ), MenuIconAlias.FINANCIAL.value to MenuIcon(
            R.drawable.ic_menu_financial,
            R.drawable.ic_menu_financial
        ), MenuIconAlias.OBITUARIES.value to MenuIcon(
            R.drawable.ic_menu_obituaries,
            R.drawable.ic_menu_obituaries
        ), MenuIconAlias.PODCASTS.value to MenuIcon(
            R.drawable.ic_menu_podcasts,
            R.drawable.ic_menu_podcasts
        ), MenuIconAlias.PUZZLES.value to MenuIcon(
            R.drawable.ic_menu_puzzles,
            R.drawable.ic_menu_puzzles))

    /**
     * Each entry gets a view id, a NavigationBarController button (null for SETTINGS,
     * SEND_FEEDBACK, CUSTOMER_SUPPORT and ABOUT), a title, an icon and an action. Every iconFor
     * call runs at construction, so an alias missing from icons makes the NavigationMenu
     * constructor throw. The inline actions capture navigation, and each one ignores any
     * parameters it does not use.
     */
    val tabs =
        mapOf("HOME" to DefaultMenuItem(
            R.id.tab_home,
            NavigationBarController.NavigationButton.HOME,
            R.string.navigation_home,
            iconFor(MenuIconAlias.HOME),
            object :
                (RouterFragment?, Service?, Boolean, String?) -> Unit {
                override fun invoke(
                    fragment: RouterFragment?,
                    service: Service?,
                    fromDrawer: Boolean,
                    url: String?
                ) {
                    // This is the same call HomeClickListener makes; like most entries here, it
                    // forwards only the fragment and ignores service, drawer flag and URL.
                    navigation.openNewsfeedMode(fragment)
                }
            }), "CATALOG" to DefaultMenuItem(
            R.id.tab_local_store,
            NavigationBarController.NavigationButton.LOCAL_STORE,
            R.string.catalog_title,
            iconFor(MenuIconAlias.CATALOG),
            object :
                (RouterFragment?, Service?, Boolean, String?) -> Unit {
                override fun invoke(
                    fragment: RouterFragment?,
                    service: Service?,
                    fromDrawer: Boolean,
                    url: String?
                ) {
                    // This is the same call CatalogClickListener makes, so both routes reach the
                    // catalog the same way.
                    navigation.openDefaultCatalog(fragment)
                }
            }), "LIBRARY" to DefaultMenuItem(
            R.id.tab_my_library,
            NavigationBarController.NavigationButton.MY_LIBRARY,
            R.string.navigation_my_library,
            iconFor(MenuIconAlias.LIBRARY),
            object :
                (RouterFragment?, Service?, Boolean, String?) -> Unit {
                override fun invoke(
                    fragment: RouterFragment?,
                    service: Service?,
                    fromDrawer: Boolean,
                    url: String?
                ) {
                    navigation.onFragmentReady(fragment)
                }
            }), "MORE" to DefaultMenuItem(
            R.id.tab_more,
            NavigationBarController.NavigationButton.MORE,
            R.string.navigation_more,
            iconFor(MenuIconAlias.MORE),
            object :
                (RouterFragment?, Service?, Boolean, String?) -> Unit {
                override fun invoke(
                    fragment: RouterFragment?,
                    service: Service?,
                    fromDrawer: Boolean,
                    url: String?
                ) {
                    navigation.openFeed(fragment)
                }
            }), "HOTSPOT" to DefaultMenuItem(
            R.id.tab_hotspotmap,
            NavigationBarController.NavigationButton.HOTSPOT_MAP,
            R.string.hotspots,
            iconFor(MenuIconAlias.HOTSPOT),
            object :
                (RouterFragment?, Service?, Boolean, String?) -> Unit {
                override fun invoke(
                    fragment: RouterFragment?,
                    service: Service?,
                    fromDrawer: Boolean,
                    url: String?
                ) {
                    // The query is fixed here, and the url parameter is not used.
                    navigation.searchMapByQuery(fragment, "")
                }
            }), "ACCOUNT" to DefaultMenuItem(
            R.id.button_account,
            NavigationBarController.NavigationButton.ACCOUNTS,
            R.string.settings_my_account,
            iconFor(MenuIconAlias.ACCOUNT),
            { fragment, service, fromDrawer, url ->
                if (url?.isNotEmpty() == true) {
                    // Any URL that is neither null nor empty takes precedence over the account
                    // screen; a null or empty URL goes to the else branch.
                    navigation.launchExternalWebViewer(fragment?.activity, url)
                } else {
                    // With a null fragment, the pop and the add are both skipped, although the
                    // account fragment below is still built and then dropped.
                    fragment?.popToRoot()
                    val accountFragment = AccountDetailsFragment().apply {
                        // service_id is null when no service is passed, and hide_toolbar copies
                        // fromDrawer, so clicks through MenuItemClickListener, which pass false,
                        // set it to false.
                        arguments = bundleOf(
                            "service_id" to service?.serviceId,
                            "need_show_avatar" to true,
                            "hide_toolbar" to fromDrawer
                        )
                    }
                    fragment?.addFragmentIfAdded(accountFragment)
                }
            }), "WEBVIEW" to DefaultMenuItem(R.id.button_online_view,
            NavigationBarController.NavigationButton.WEBVIEW,
            R.string.description,
            iconFor(MenuIconAlias.WEBVIEW),
            object :
                (RouterFragment?, Service?, Boolean, String?) -> Unit {
                override fun invoke(
                    fragment: RouterFragment?,
                    service: Service?,
                    fromDrawer: Boolean,
                    url: String?
                ) {
                    // Unlike ACCOUNT, this entry passes the URL on even when it is null or empty.
                    navigation.launchExternalWebViewer(fragment?.activity, url)
                }
            }), "SETTINGS" to DefaultMenuItem(R.id.button_settings,
            null,
            R.string.more_settings,
            iconFor(MenuIconAlias.SETTINGS),
            object :
                (RouterFragment?, Service?, Boolean, String?) -> Unit {
                override fun invoke(
                    fragment: RouterFragment?,
                    service: Service?,
                    fromDrawer: Boolean,
                    url: String?
                ) {
                    fragment?.popToRoot()
                    // A click through MenuItemClickListener passes false, so this entry pops to
                    // root and then opens the default home; with true it only pops.
                    if (!fromDrawer) navigation.openHomeDefault(fragment)
                }
            }), "SEND_FEEDBACK" to DefaultMenuItem(R.id.button_feedback,
            null,
            R.string.more_send_us_feedback,
            iconFor(MenuIconAlias.SEND_FEEDBACK),
            FeedbackDialogAction), "CUSTOMER_SUPPORT" to DefaultMenuItem(
            R.id.button_customer_service,
            null,
            R.string.customer_service,
            iconFor(MenuIconAlias.CUSTOMER_SUPPORT),
            CustomerServiceAction), "ABOUT" to DefaultMenuItem(R.id.button_about,
            null,
            R.string.more_about,
            iconFor(MenuIconAlias.ABOUT),
            object :
                (RouterFragment?, Service?, Boolean, String?) -> Unit {
                override fun invoke(
                    fragment: RouterFragment?,
                    service: Service?,
                    fromDrawer: Boolean,
                    url: String?
                ) {
                    fragment?.popToRoot()
                    val aboutFragment = navigation.fragmentFactory.newAboutFragment()
                    // Unlike the account and customer-service screens, this fragment comes from
                    // the router's factory and is added under the tag the router computes for it.
                    fragment?.addFragmentIfAdded(aboutFragment, navigation.getFragmentTag(aboutFragment))
                }
            }))

    /**
     * Accepts any string key: a key starting with custom_ becomes a drawable id found by name at
     * run time, and any other key is looked up in icons, giving null when it is absent. For
     * example, custom_star.xml looks up the drawable custom_star, and custom_star is used
     * unchanged.
     */
    fun resolveIcon(
        context: Context,
        key: String
    ): MenuIcon? = if (key.startsWith("custom_")) {
        // Custom icons are looked up among the drawables by their file name without the extension
        val iconResId =
            context.resources.getIdentifier(key.removeSuffix(".xml"), "drawable", context.packageName)
        // getIdentifier returns 0 when no drawable has that name, so an unknown custom key still
        // yields a MenuIcon, with 0 in both slots.
        MenuIcon(iconResId, iconResId)
    } else {
        icons[key]
    }

    fun iconFor(icon: MenuIconAlias): MenuIcon {
        // Unlike resolveIcon, this never returns null; a missing alias throws, and during tabs
        // initialization that aborts construction of the whole menu.
        return icons[icon.value] ?: throw IllegalArgumentException("Icon with ${icon.name} alias does not exist")
    }

    /**
     * As a nested object, this is one instance shared by every menu and cannot reach navigation.
     * It uses only the fragment's activity and ignores service, drawer flag and URL.
     */
    object FeedbackDialogAction :
        (RouterFragment?, Service?, Boolean, String?) -> Unit {
        override fun invoke(
            fragment: RouterFragment?,
            service: Service?,
            fromDrawer: Boolean,
            url: String?
        ) {
            // No dialog is shown when the fragment or its activity is null.
            fragment?.activity?.let {
                AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
                    setTitle(R.string.more_send_us_feedback)
                    setMessage(R.string.more_send_us_feedback_logs)
                    // The same activity backs the dialog and both button listeners.
                    setPositiveButton(R.string.btn_yes, ConfirmClickListener(it, null))
                    setNegativeButton(R.string.btn_no, CancelClickListener(it))
                }.show()
            }
        }
    }

    /**
     * This shared object, like FeedbackDialogAction, has no access to navigation; it uses only the
     * fragment and the drawer flag.
     */
    object CustomerServiceAction :
        (RouterFragment?, Service?, Boolean, String?) -> Unit {
        override fun invoke(
            fragment: RouterFragment?,
            service: Service?,
            fromDrawer: Boolean,
            url: String?
        ) {
            // This pops to root before adding, in the same order as the account and about screens.
            // With a null fragment, the safe call skips its argument too, so no
            // CustomerServiceFragment is built.
            fragment?.popToRoot()
            fragment?.addFragmentIfAdded(
                CustomerServiceFragment().apply {
                    // The fromDrawer value goes under the hideToolbar key; clicks through
                    // MenuItemClickListener set it to false.
                    arguments = bundleOf("hideToolbar" to fromDrawer)
                }
            )
        }
    }
}
