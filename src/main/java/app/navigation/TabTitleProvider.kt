/*
 * Maps every navigation button to the fixed English text shown as its label.
 */
package app.navigation

import app.context.NavigationBarController.LabelProvider
import app.context.NavigationBarController.NavigationButton
import app.context.NavigationBarController.NavigationButton.ACCOUNTS
import app.context.NavigationBarController.NavigationButton.ACCOUNTS_TABLET
import app.context.NavigationBarController.NavigationButton.BLOG
import app.context.NavigationBarController.NavigationButton.BOOKMARKS
import app.context.NavigationBarController.NavigationButton.BOOKMARKS_ANON
import app.context.NavigationBarController.NavigationButton.EXIT
import app.context.NavigationBarController.NavigationButton.HOME
import app.context.NavigationBarController.NavigationButton.HOTSPOT_MAP
import app.context.NavigationBarController.NavigationButton.LOCAL_STORE
import app.context.NavigationBarController.NavigationButton.MORE
import app.context.NavigationBarController.NavigationButton.MY_LIBRARY
import app.context.NavigationBarController.NavigationButton.SETTINGS
import app.context.NavigationBarController.NavigationButton.SIGNIN
import app.context.NavigationBarController.NavigationButton.WEBVIEW

/**
 * Holds no state, so one instance can serve all callers.
 */
class TabTitleProvider : LabelProvider {
    override fun getLabel(name: NavigationButton): String {
        // The when has no else branch, so it must name every NavigationButton value. A new value
        // will not compile until it gets a label here.
        return when(name) {
            HOME -> "Home"
            // MY_LIBRARY reads Downloaded, and LOCAL_STORE below reads Browse, not the button
            // names.
            MY_LIBRARY -> "Downloaded"
            MORE -> "More"
            LOCAL_STORE -> "Browse"
            // Paired values share one label, for example BOOKMARKS and BOOKMARKS_ANON both give
            // Bookmarks.
            BOOKMARKS, BOOKMARKS_ANON -> "Bookmarks"
            HOTSPOT_MAP -> "Hotspot Map"
            ACCOUNTS, ACCOUNTS_TABLET -> "Accounts"
            SETTINGS -> "Settings"
            BLOG -> "Blog"
            WEBVIEW -> "WebView"
            SIGNIN -> "Sign in"
            EXIT -> "Exit"
        }
    }
}
