/*
 * Maps each navigation button to the fixed English text shown under it, and by default
 * NavigationBarController hands this provider to every button that addButton builds.
 */
package app.context

class DefaultLabelProvider: NavigationBarController.LabelProvider {
    override fun getLabel(name: NavigationBarController.NavigationButton): String {
        // The else branch catches BOOKMARKS and BOOKMARKS_ANON, the two enum values not listed, so
        // both read "Bookmarks". ACCOUNTS and ACCOUNTS_TABLET share one label.
        return when (name) {
            NavigationBarController.NavigationButton.MORE -> "More"
            NavigationBarController.NavigationButton.BLOG -> "Blog"
            NavigationBarController.NavigationButton.HOME -> "For You"
            NavigationBarController.NavigationButton.LOCAL_STORE -> "Browse"
            NavigationBarController.NavigationButton.SIGNIN -> "Sign in"
            NavigationBarController.NavigationButton.HOTSPOT_MAP -> "Hotspot Map"
            NavigationBarController.NavigationButton.MY_LIBRARY -> "Downloaded"
            NavigationBarController.NavigationButton.SETTINGS -> "Settings"
            NavigationBarController.NavigationButton.ACCOUNTS -> "Accounts"
            NavigationBarController.NavigationButton.ACCOUNTS_TABLET -> "Accounts"
            NavigationBarController.NavigationButton.EXIT -> "Exit"
            NavigationBarController.NavigationButton.WEBVIEW -> "WebView"
            else -> "Bookmarks"
        }
    }
}
