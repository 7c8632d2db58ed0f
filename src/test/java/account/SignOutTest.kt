package account

import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.find
import com.evsanor.pressreader.android.oem.AppStart.openMore
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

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

        // The device's own account is registered again, so the More screen's sign-in (its form's
        // client name filled from it) signs the reader in once more.
        waitFor { AppComponent3.current().serviceManager.getCurrentService()?.isDeviceAccount == true }
        openMore(activity)
        waitFor { activity.findViewById<TextView>(R.id.sign_in_button)?.text?.toString() == "Sign in" }
        assertEquals("Sign in", activity.findViewById<TextView>(R.id.sign_in_button).text.toString())
        AppStart.signIn(activity, "bo@example.com", "secret2")
    }

    /**
     * A signed-in reader: More's Sign out asks to sign out of the account (not to delete it), and
     * its yes signs the device out; the More screen offers to sign in again.
     */
    @Test
    fun signOutFromTheMoreScreen() = AppStart.withMain { activity, server ->
        server.accounts.create("cy@example.com", "secret3", "Cy", "Moss")
        AppStart.signIn(activity, "cy@example.com", "secret3")
        openMore(activity)
        waitFor { activity.findViewById<TextView>(R.id.sign_in_button)?.text?.toString() == "Sign out" }
        click(activity.findViewById(R.id.sign_in_button))

        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        assertEquals(listOf("Sign out", server.catalog.serviceName), AppStart.texts(prompt.window!!.decorView).take(2))
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE))
        waitFor { activity.findViewById<TextView>(R.id.sign_in_button)?.text?.toString() == "Sign in" }
        assertEquals(0, server.accounts.find("cy@example.com")!!.activations.size)
        assertNotNull(server.accounts.find("cy@example.com"))
    }
}
