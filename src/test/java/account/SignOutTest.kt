package account

import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.find
import com.evsanor.pressreader.android.oem.AppStart.openMore
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import android.widget.TextView
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignOutTest {

    /**
     * A signed-in reader: More → My account → Sign out signs the device out of the account, and
     * the More screen offers to sign in again.
     */
    @Test
    fun signOutFromMyAccount() = AppStart.withMain { activity, server ->
        server.accounts.create("bo@example.com", "secret2", "Bo", "Lind")
        AppStart.signIn(activity, "bo@example.com", "secret2")
        val service = AppComponent3.current().serviceManager.getCurrentService()!!

        openMore(activity)
        click(find(activity.window.decorView, "My account")!!)
        click(activity.findViewById(R.id.sign_out_block))
        waitFor { AppComponent3.current().serviceManager.getServiceByName(service.name)?.isRegisteredUser != true }
        assertTrue(AppComponent3.current().serviceManager.getServiceByName(service.name)?.isRegisteredUser != true)
        assertEquals(0, server.accounts.find("bo@example.com")!!.activations.size)

        // The More screen offers to sign in again.
        openMore(activity)
        waitFor { activity.findViewById<TextView>(R.id.sign_in_button)?.text?.toString() == "Sign in" }
        assertEquals("Sign in", activity.findViewById<TextView>(R.id.sign_in_button).text.toString())
    }
}
