/*
 * Drives the running app through AppStart.withMain, which hands over the main activity and a local
 * test server. The test waits for the server's configuration before navigating, because the About
 * rows' links come from it. It goes More, then About, and checks the version text. For each link
 * row it takes the intent that the click starts and checks that it points at the test server. It
 * then fetches that page over HTTP and looks for its heading.
 */
package about

import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import android.content.Intent
import app.di.AppComponent3
import android.view.View
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AboutScreenTest {

    /**
     * More → About shows the app's version; its Privacy policy and Legal rows open the pages that
     * the server's configuration names (privacy_policy_url, legal_url), pages the server serves.
     */
    @Test
    fun aboutShowsTheVersionAndOpensThePrivacyPolicyAndLegal() = AppStart.withMain { main, server ->
        // The app asks the server's configuration in the background after its start.
        waitFor { !AppComponent3.current().appConfiguration.aboutInfoSettings.legalUrl.isNullOrEmpty() }
        // Every later step polls until its view is shown, since the screens appear asynchronously.
        AppStart.openMore(main)
        waitFor { main.findViewById<View>(R.id.button_about)?.isShown == true }
        click(main.findViewById(R.id.button_about))
        waitFor { main.findViewById<View>(R.id.ll_button_privacy_policy)?.isShown == true }

        val version = main.findViewById<TextView>(R.id.tv_version).text.toString()
        // The expected text is the pref_version string, a space, then "1.0".
        assertEquals(main.getString(R.string.pref_version) + " 1.0", version)
        // Each pair maps a row's view id to the heading its page must carry; the Legal row's page
        // is headed "Terms of use".
        for ((row, page) in listOf(R.id.ll_button_privacy_policy to "Privacy policy", R.id.ll_button_legal to "Terms of use")) {
            click(main.findViewById(row))
            // Peeking leaves the intent queued; the next line takes it off, so the second row's
            // check sees only its own intent.
            waitFor { shadowOf(main).peekNextStartedActivity() != null }
            val opened = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            // The URL is passed as the failure message, so a wrong link shows in the report.
            assertTrue(opened.dataString, opened.dataString!!.startsWith("http://" + server.host + "/"))
            // Reads the whole response body into a String and closes the stream afterwards.
            val html = java.net.URL(opened.dataString).openStream().use { String(it.readBytes()) }
            assertTrue(html, html.contains("<h1>$page</h1>"))
        }
    }
}
