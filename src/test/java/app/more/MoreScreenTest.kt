package app.more

import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.find
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import android.view.View
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MoreScreenTest {

    /**
     * The navigation bar's More tab opens the More screen: a reader on the device's own account is
     * offered to sign in, and the settings, feedback and about rows; its Sign in opens the sign-in form.
     */
    @Test
    fun moreTabShowsTheMoreScreen() = AppStart.withMain { main, _ ->
        AppStart.openMore(main)
        waitFor { main.findViewById<View>(R.id.button_settings)?.isShown == true }
        val root = main.window.decorView
        assertEquals("Sign in", (main.findViewById<android.widget.TextView>(R.id.sign_in_button)).text.toString())
        for (row in listOf("Settings", "Send us feedback", "About")) assertNotNull(row, find(root, row))

        click(main.findViewById(R.id.sign_in_button))
        waitFor { main.findViewById<View>(R.id.authorization_user_name_edit)?.isShown == true }
        assertTrue(main.findViewById<View>(R.id.authorization_user_name_edit).isShown)
    }
}
