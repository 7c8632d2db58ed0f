package app.authorization

import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.find
import com.evsanor.pressreader.android.oem.AppStart.openSignIn
import com.evsanor.pressreader.android.oem.AppStart.signIn
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class SignInTest {

    /**
     * More → Sign in: the user signs in with an account the server knows, the app then works with
     * the account's service.
     */
    @Test
    fun signInWithEmailAndPassword() = AppStart.withMain { activity, server ->
        server.accounts.create("ann@example.com", "secret1", "Ann", "Reader")
        signIn(activity, "ann@example.com", "secret1")
        val service = AppComponent3.current().serviceManager.getCurrentService()!!
        assertEquals("ann@example.com", service.userName)
        assertEquals("Ann Reader", service.fullName)
        assertEquals(1, server.accounts.find("ann@example.com")!!.activations.size)

    }

    /**
     * An empty password is refused on the form, with no request; a wrong one is refused by the
     * server and the app shows the error and stays with the device's own account.
     */
    @Test
    fun missingOrWrongPasswordIsRefused() = AppStart.withMain { activity, server ->
        server.accounts.create("ann@example.com", "secret1", "Ann", "Reader")
        openSignIn(activity)
        activity.findViewById<EditText>(R.id.authorization_user_name_edit).setText("ann@example.com")
        click(activity.findViewById(R.id.authorization_btn_authorize))
        assertEquals("Please enter your password.",
            activity.findViewById<TextInputLayout>(R.id.authorization_password).error.toString())
        assertFalse(server.requestTypes.contains("universal-register"))

        activity.findViewById<EditText>(R.id.authorization_password_edit).setText("wrong")
        click(activity.findViewById(R.id.authorization_btn_authorize))
        val error = "The account details are not valid."
        waitFor { errorShown(error) }
        assertTrue(errorShown(error))
        assertFalse(AppComponent3.current().serviceManager.getCurrentService()!!.isRegisteredUser)
        assertEquals(0, server.accounts.find("ann@example.com")!!.activations.size)
    }

    /**
     * With the server out of reach, signing in fails: the app says there is no connection and
     * offers to retry; once the server is back, Retry signs the account in.
     */
    @Test
    fun signInWithTheServerDownIsRetried() = AppStart.withMain { activity, server ->
        server.accounts.create("ann@example.com", "secret1", "Ann", "Reader")
        openSignIn(activity)
        server.setAvailable(false)
        activity.findViewById<EditText>(R.id.authorization_user_name_edit).setText("ann@example.com")
        activity.findViewById<EditText>(R.id.authorization_password_edit).setText("secret1")
        click(activity.findViewById(R.id.authorization_btn_authorize))
        waitFor { errorShown("No connection.") }
        assertFalse(AppComponent3.current().serviceManager.getCurrentService()?.isRegisteredUser == true)

        server.setAvailable(true)
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing } as AlertDialog
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        waitFor { AppComponent3.current().serviceManager.getCurrentService()?.userName == "ann@example.com" }
        assertEquals(1, server.accounts.find("ann@example.com")!!.activations.size)
    }

    private fun errorShown(message: String) = ShadowDialog.getShownDialogs()
        .any { it.isShowing && it.window?.decorView?.let { v -> find(v, message) } != null }
}
