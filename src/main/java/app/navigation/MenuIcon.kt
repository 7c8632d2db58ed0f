package app.navigation

import androidx.annotation.DrawableRes

/**
 * A menu entry's icon: the drawable shown normally and the one shown while its tab is selected.
 */
data class MenuIcon(@DrawableRes val normalIcon: Int, @DrawableRes val selectedIcon: Int) {
    /** The icon a plain button shows. */
    val resId: Int
        get() = normalIcon
}
