/*
 * Fills a navigation bar with NavigationBarButton views and keeps one of them highlighted.
 * Subclasses lay out the bar in setupNavigationBar, and each addButton call appends one button.
 * The call picks the button's view type, tells it whether the bar is vertical and gives it the
 * label provider. setActiveButton later finds the same bar by its view id in the host activity. It
 * marks only the button whose name matches and records that name in activeButton.
 */
package app.context

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.articledetails.BaseController
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.evsanor.pressreader.android.view.NavigationBarButtonProfile
import logging.Logger2

abstract class NavigationBarController {
    private val labelProvider: DefaultLabelProvider = DefaultLabelProvider()

    abstract fun setupNavigationBar(routerFragment: RouterFragment, context: Context, navigationBar: ViewGroup)

    fun setActiveButton(fragment: BaseController, buttonName: NavigationButton) {
        // Only a controller in the main router may change the highlight. A controller in another
        // router, or one with no router, leaves the bar untouched.
        if (fragment.routerFragment == null || fragment.routerFragment != fragment.mainRouter) {
            return
        }

        // This check comes before requireActivity, which would throw on a detached controller.
        if (fragment.activity == null) {
            Logger2.tag("setNavigationButtonActive")
            Logger2.logError("View controller is not attached to activity")
            return
        }

        val navigationBar = fragment.requireActivity().findViewById<ViewGroup>(R.id.navigation_bar)
        if (navigationBar == null) {
            Logger2.tag("setNavigationButtonActive")
            Logger2.logError("Cannot find navigationBar")
            return
        }

        // Every child is cast to NavigationBarButton, so the bar must hold only such views. If
        // several buttons match, the last one wins; if none match, activeButton keeps its previous
        // value.
        val childrenCount = navigationBar.childCount
        (0 until childrenCount)
                .forEach { index ->
                    val button = navigationBar.getChildAt(index) as NavigationBarButton
                    button.setActive(button.buttonName == buttonName)
                    if (button.active) {
                        activeButton = button.buttonName
                    }
                }
    }

    /**
     * Open so a subclass can supply another label set. addButton reads it again for each new
     * button.
     */
    open fun getLabelProvider(): LabelProvider = labelProvider

    fun addButton(
            stringId: Int,
            buttonName: NavigationButton?,
            context: Context,
            navigationBar: ViewGroup,
            imageId: Int,
            activeImageId: Int,
            inactiveImageId: Int,
            listener: View.OnClickListener?
    ) {
        // The tablet accounts entry gets the profile variant. Every other name, null included,
        // gets the plain button.
        val button: NavigationBarButton = if (buttonName == NavigationButton.ACCOUNTS_TABLET) NavigationBarButtonProfile(context) else NavigationBarButton(context)
        // The orientation flag is true only for a vertical LinearLayout. A horizontal LinearLayout
        // or any other ViewGroup gives false.
        button.setup(stringId, buttonName, imageId, activeImageId, inactiveImageId, navigationBar is LinearLayout && navigationBar.orientation == LinearLayout.VERTICAL, listener, getLabelProvider())

        navigationBar.addView(button)
    }

    open fun isEnabled() = true

    @JvmField
    var activeButton: NavigationButton? = null

    enum class NavigationButton {
        HOME,
        MY_LIBRARY,
        MORE,
        LOCAL_STORE,
        BOOKMARKS,
        BOOKMARKS_ANON,
        HOTSPOT_MAP,
        ACCOUNTS,
        ACCOUNTS_TABLET,
        WEBVIEW,
        SETTINGS,
        BLOG,
        SIGNIN,
        EXIT
    }

    interface LabelProvider {
        fun getLabel(name: NavigationButton): String
    }
}
