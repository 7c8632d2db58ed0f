package com.evsanor.pressreader.android.oem

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.authorization.AuthorizationFragment
import app.authorization.GeofencingPermissionFragment
import app.context.NavigationBarController.NavigationButton
import app.di.AppComponent3
import app.home2.HomeFeedFragment
import app.library.SplashFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.NavigationBarButton
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start as a user meets it: the launcher opens Main, the splash shows while the device
 * registers with the content server (the stand-in), then the main screen comes up through the
 * app's navigation with its navigation bar; a link of the app opens its screen once the start is
 * done; a server that can't be reached leaves the splash with a retry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MainStartTest {

    private fun mainScreens(main: Main) = main.getMainRouterFragment()!!.getChildFragments()

    @Test
    fun firstStartRegistersTheDeviceAndOpensTheMainScreen() {
        val server = ContentServer.start(ContentServer.DEFAULT_PORT)
        try {
            AppStart.mountStorage()
            val main = Robolectric.buildActivity(Main::class.java).setup().get()
            AppStart.waitFor { main.isReady() }
            assertTrue("the start did not finish", main.isReady())

            // The device's own account with the app's service, stored for the next start.
            val service = main.serviceManager.activeService()
            assertNotNull(service)
            assertEquals("Content", service!!.name)
            assertTrue(service.isDeviceAccount)
            assertTrue(server.requestTypes.contains("register-device"))
            AppComponent3.current().databaseHelper.database().rawQuery("select name from services", null).use {
                assertTrue(it.moveToFirst())
                assertEquals("Content", it.getString(0))
            }

            // The splash has gone; the home screen is the main router's first screen, under the navigation bar.
            assertTrue(mainScreens(main).first() is HomeFeedFragment)
            assertTrue(mainScreens(main).none { it is SplashFragment })
            val bar = main.navigationBarContainer as ViewGroup
            val buttons = (0 until bar.childCount).map { bar.getChildAt(it) as NavigationBarButton }
            assertTrue(buttons.any { it.buttonName == NavigationButton.HOME })
            // Its four buttons are drawn side by side across the bar, each with its label.
            assertEquals(listOf("Home", "Browse", "Downloaded", "More"), buttons.map { it.label.text.toString() })
            buttons.forEachIndexed { i, button ->
                assertTrue(button.isShown && Math.abs(button.width - bar.width / 4) <= 1 && button.height > 0 && button.label.width > 0)
                assertEquals(if (i == 0) 0 else buttons[i - 1].right, button.left)
            }

            // Opened again, the app goes on with the stored device account: no second registration.
            val again = Robolectric.buildActivity(Main::class.java).setup().get()
            AppStart.waitFor { again.isReady() }
            assertTrue(again.isReady())
            assertEquals(1, server.requestTypes.count { it == "register-device" })
            assertEquals(service.activationNumber, again.serviceManager.activeService()?.activationNumber)
        } finally {
            server.stop()
        }
    }

    /** The shown tab's icon is its filled one, the others' their outline: Home at the start, then Downloaded tapped. */
    @Test
    fun theShownTabHasItsFilledIcon() = AppStart.withMain { main, _ ->
        fun icon(tab: String) = (AppStart.viewWithText(main.navigationBarContainer, tab) as NavigationBarButton).icon.drawable.constantState
        fun art(id: Int) = main.getDrawable(id)!!.constantState
        assertTrue(icon("Home") == art(R.drawable.ic_home_filled) && icon("Downloaded") == art(R.drawable.ic_mylibrary))
        AppStart.openTab(main, "Downloaded")
        assertTrue(icon("Downloaded") == art(R.drawable.ic_mylibrary_filled) && icon("Home") == art(R.drawable.ic_home))
        // Browse has one icon for both states: its label shows it is the shown tab.
        fun label(tab: String) = (AppStart.viewWithText(main.navigationBarContainer, tab) as NavigationBarButton).label.currentTextColor
        AppStart.openTab(main, "Browse")
        assertTrue(label("Browse") != label("Home") && label("Home") == label("More"))
    }

    /**
     * A first start's prompts over the home, each drawn on its own background: notifications, then
     * (declined) free access at hotspots, which Cancel takes off the screen.
     */
    @Test
    fun theFirstStartsPromptsCoverTheHomeAndCancelClosesThem() = AppStart.withMain { main, _ ->
        fun prompts() = main.router!!.getChildFragments().filterIsInstance<GeofencingPermissionFragment>()
        // A process's first start asks for notifications first (once a process): declined.
        AppStart.viewWithText(main.window.decorView, main.getString(R.string.maybe_later))?.let { AppStart.click(it) }
        AppStart.waitFor { prompts().isNotEmpty() }
        val prompt = prompts().single().requireView()
        assertTrue(prompt.isShown && prompt.background != null && prompt.height == main.router!!.requireView().height)
        AppStart.click(AppStart.viewWithText(prompt, main.getString(R.string.btn_cancel))!!)
        AppStart.waitFor { prompts().isEmpty() }
        assertFalse(prompt.isShown)
    }

    @Test
    fun appLinkOpensItsScreenAfterTheStart() {
        val server = ContentServer.start(ContentServer.DEFAULT_PORT)
        try {
            AppStart.mountStorage()
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("newsreader://open/sign-in?user-name=reader%40example.org"))
                .setClass(RuntimeEnvironment.getApplication(), Main::class.java)
            val main = Robolectric.buildActivity(Main::class.java, link).setup().get()
            AppStart.waitFor { main.isReady() && mainScreens(main).any { it is AuthorizationFragment } }
            assertTrue(main.isReady())

            // The sign-in screen opens once, over the home screen, with the link's user name.
            val signIn = mainScreens(main).filterIsInstance<AuthorizationFragment>()
            assertEquals(1, signIn.size)
            assertEquals("reader@example.org", signIn[0].arguments?.getString("username"))
            assertTrue(mainScreens(main).first() is HomeFeedFragment)
        } finally {
            server.stop()
        }
    }

    @Test
    fun unreachableServerKeepsTheSplashWithARetry() {
        val server = ContentServer.start(ContentServer.DEFAULT_PORT)
        try {
            server.setAvailable(false)
            AppStart.mountStorage()
            val main = Robolectric.buildActivity(Main::class.java).setup().get()
            AppStart.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }

            // The device authorization failed: the splash stays, no service, a retry is offered.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains(main.getString(R.string.error_connection)))
            assertFalse(main.isReady())
            assertTrue(mainScreens(main).first() is SplashFragment)
            assertEquals(null, main.serviceManager.activeService())

            // The server is back: the retry registers the device and the start goes on.
            server.setAvailable(true)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            AppStart.waitFor { main.isReady() }
            assertTrue(main.isReady())
            assertEquals("Content", main.serviceManager.activeService()?.name)
            assertTrue(mainScreens(main).first() is HomeFeedFragment)
        } finally {
            server.stop()
        }
    }
}
