/*
 * Opens an authorization URL in a browser for library providers, after storing the caller's
 * callback and key so later steps can use them. It asks the package manager which activities can
 * handle the URL and keeps those whose package also offers a Custom Tabs service. From that list
 * it picks one of three launch paths: a Custom Tab pinned to Chrome, a Custom Tab with no package
 * set, or a plain ACTION_VIEW intent.
 */
package app.actions

import android.app.Activity
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.oauth.AccountProvider

abstract class BrowserAuthProvider : AbstractLibraryProvider {

    /**
     * Set by showAuthDialog before any browser is launched; nothing in this class clears it.
     */
    var callback: AccountProvider.AccountAuthCallback? = null
    var key: String? = null


    constructor(id: String, title: String, onboardingTitle: String) : super(id, title, onboardingTitle)

    final override fun showAuthDialog(activity: Activity, url: String, key: String, callback: AccountProvider.AccountAuthCallback) {
        this.callback = callback
        this.key = key
        val pm = activity.packageManager
        val intentUrl = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        // Collect the browsers that provide a Custom Tabs service
        val customTabsPackages = ArrayList<ResolveInfo>()
        // Flags 0 means no filtering, so every activity that can handle the URL is checked.
        for (info in pm.queryIntentActivities(intentUrl, 0)) {
            val intent = Intent()
            intent.action = "android.support.customtabs.action.CustomTabsService"
            intent.setPackage(info.activityInfo.packageName)
            // A non-null result means the package answers the Custom Tabs service action, so it
            // can host a Custom Tab.
            if (pm.resolveService(intent, 0) != null) {
                customTabsPackages.add(info)
            }
        }
        val packages = customTabsPackages.map { it.activityInfo.packageName }
        // The plain browser path is taken only when Firefox offers Custom Tabs and Chrome does
        // not. For example, [firefox] gives the plain intent, [firefox, chrome] gives the Chrome
        // tab, and an empty list gives the unpinned Custom Tab.
        if (!packages.contains("org.mozilla.firefox") || packages.contains("com.android.chrome")) {
            // Otherwise - use custom tabs
            when {
                packages.contains("com.android.chrome") -> {
                    //This block opens the URL in a custom tab.
                    val customTab = CustomTabsIntent.Builder()
                    val intent = customTab.build()
                    intent.intent.setPackage("com.android.chrome")
                    intent.launchUrl(activity, Uri.parse(url))
                }
                else -> {
                    // No package is set here, so the system picks which app opens the tab.
                    val customTab = CustomTabsIntent.Builder()
                    val intent = customTab.build()
                    intent.launchUrl(activity, Uri.parse(url))
                }
            }
        } else {
            // The intent has no package set, so the system's normal handling of the URL decides
            // which browser opens.
            val browserIntent = Intent()
            browserIntent.action = Intent.ACTION_VIEW
            val uri = Uri.parse(url)
            browserIntent.data = uri
            activity.startActivity(browserIntent)
        }
    }
}
