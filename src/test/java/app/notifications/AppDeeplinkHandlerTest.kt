package app.notifications

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import com.braze.enums.Channel
import com.braze.ui.actions.UriAction
import com.evsanor.pressreader.android.oem.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Braze deep links (Braze hands them over from the activity it shows the message or notification
 * click in): a link on the app's link host opens the main screen with the link as its branch extra
 * and a new session forced.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDeeplinkHandlerTest {
    private val context: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun aLinkOnTheLinkHostOpensTheMainScreen() {
        val link = "https://links.example/issue/123"
        val action = AppDeeplinkHandler().createUriActionFromUrlString(link, null, false, Channel.PUSH)

        AppDeeplinkHandler().gotoUri(context, action)

        val started: Intent = shadowOf(context).nextStartedActivity
        assertEquals(Main::class.java.name, started.component?.className)
        assertEquals(link, started.getStringExtra("branch"))
        assertTrue(started.getBooleanExtra("branch_force_new_session", false))
        assertEquals(Uri.parse(link), action.uri)
    }

    /** A link tapped in a push notification (Braze hands it over with the app's context) opens the main screen too. */
    @Test
    fun aLinkFromANotificationOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val link = "https://links.example/issue/123"
        val action = AppDeeplinkHandler().createUriActionFromUrlString(link, null, false, Channel.PUSH)

        AppDeeplinkHandler().gotoUri(app, action)

        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(Main::class.java.name, started.component?.className)
        assertEquals(link, started.getStringExtra("branch"))
    }
}
