package registration

import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.openSignIn
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import android.app.Dialog
import android.view.View
import android.widget.EditText
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.google.android.material.textfield.TextInputLayout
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
class CreateAccountTest {

    /** More → Sign in → Sign up: the form creates the account on the server and the app signs in to it. */
    @Test
    fun createAccountFromSignIn() = AppStart.withMain { activity, server ->
        signUp(activity, "bob@example.com", "pass-word2", "Bob", "Page")
        waitFor { AppComponent3.current().serviceManager.getCurrentService()?.userName == "bob@example.com" }

        val account = server.accounts.check("bob@example.com", "pass-word2")
        assertNotNull(account)
        assertEquals("Bob", account!!.firstName)
        assertEquals("Page", account.lastName)
        assertEquals("bob@example.com", AppComponent3.current().serviceManager.getCurrentService()?.userName)
    }

    /**
     * Sign up with an e-mail address the server already has an account for: the server refuses it,
     * the form shows its message in an error dialog, and the app stays with the device's account.
     */
    @Test
    fun emailInUseIsRefused() = AppStart.withMain { activity, server ->
        server.accounts.create("cy@example.com", "secret5", "Cy", "Old")
        signUp(activity, "cy@example.com", "other-pass3", "Cy", "New")

        // The progress dialog shows first; the server's refusal follows in the error dialog.
        waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && "An account with this e-mail already exists" in shown(it) } == true }
        assertNotNull(server.accounts.check("cy@example.com", "secret5"))
        assertTrue(AppComponent3.current().serviceManager.getCurrentService()!!.isDeviceAccount)
    }

    /**
     * Sign up with the e-mail and password left empty, then with a malformed e-mail: the form
     * shows the code's errors on those fields and sends nothing; the names are not required.
     */
    @Test
    fun emptyOrMalformedFieldsAreRefusedOnTheForm() = AppStart.withMain { activity, server ->
        signUp(activity, "", "", "", "")
        val form = activity.findViewById<View>(R.id.create_account_view)
        fun error(id: Int) = form.findViewById<EditText>(id).error?.toString()
        // The e-mail's format check follows its required check and has the last word.
        assertEquals("The email address is not valid.", error(R.id.user_email))
        assertEquals("Enter a password", error(R.id.user_pwd))
        assertEquals(null, error(R.id.user_first_name))

        type(form, R.id.user_email, "dot@example")
        type(form, R.id.user_pwd, "secret7")
        click(form.findViewById(R.id.create_account_process_button))
        assertEquals("The email address is not valid.", error(R.id.user_email))
        assertEquals(null, error(R.id.user_pwd))
        AppStart.idle()
        assertTrue(server.requestTypes.none { it == "register-account" || it == "sign-up" })
        assertTrue(AppComponent3.current().serviceManager.getCurrentService()!!.isDeviceAccount)
    }

    /** More → Sign in → Sign up: the form filled in and sent. */
    private fun signUp(activity: Main, email: String, password: String, firstName: String, lastName: String) {
        openSignIn(activity)
        click(activity.findViewById(R.id.authorization_btn_signup))
        val form = activity.findViewById<View>(R.id.create_account_view)
        type(form, R.id.user_email, email)
        type(form, R.id.user_pwd, password)
        type(form, R.id.user_first_name, firstName)
        type(form, R.id.user_last_name, lastName)
        click(form.findViewById(R.id.create_account_process_button))
    }

    private fun shown(dialog: Dialog) = AppStart.texts(dialog.window!!.decorView)

    private fun type(form: View, id: Int, text: String) {
        when (val field = form.findViewById<View>(id)) {
            is TextInputLayout -> field.editText!!.setText(text)
            is EditText -> field.setText(text)
            else -> error("no field ${form.resources.getResourceEntryName(id)}")
        }
    }
}
