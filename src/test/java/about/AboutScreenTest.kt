package about

import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.di.AppComponent3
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
     * More → About shows the app's version; its privacy policy row opens the policy's page that
     * the configuration names (the remote configuration's privacy_policy_url).
     */
    @Test
    fun aboutShowsTheVersionAndOpensThePrivacyPolicy() = AppStart.withMain { main, _ ->
        AppStart.openMore(main)
        AppComponent3.current().appConfiguration.aboutInfoSettings.privacyPolicyUrl = "https://example.org/privacy"
        waitFor { main.findViewById<View>(R.id.button_about)?.isShown == true }
        click(main.findViewById(R.id.button_about))
        waitFor { main.findViewById<View>(R.id.ll_button_privacy_policy)?.isShown == true }

        val version = main.findViewById<TextView>(R.id.tv_version).text.toString()
        assertEquals(main.getString(R.string.pref_version) + " 1.0", version)
        click(main.findViewById(R.id.ll_button_privacy_policy))
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/privacy", opened.dataString)
    }
}
