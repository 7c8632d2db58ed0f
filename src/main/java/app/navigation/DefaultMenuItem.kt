/*
 * Describes one menu entry: its id, optional navigation button, title and icon, plus the callback
 * run when it is chosen.
 */
package app.navigation

import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import app.context.NavigationBarController.NavigationButton

data class DefaultMenuItem(
    val id: Int,
    val navButtonName: NavigationButton?,
    val title: Int,
    val icon: MenuIcon,
    val action: (fragment: RouterFragment, service: Service?, isLoginRequired: Boolean, referer: String?) -> Unit
)
