package account.update

import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.Main
import contentserver.Accounts
import contentserver.ContentServer
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import android.view.View
import android.widget.EditText
import com.evsanor.nationalpost.android.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChangePasswordTest {

    /**
     * My account → Change password: a short or unconfirmed new password is refused on the form; a
     * wrong current password is refused by the server and marked on the form; with the right one
     * the new password is stored and the form closes.
     */
    @Test
    fun changePasswordFromMyAccount() = AppStart.withMain { activity, server ->
        val account = openPasswordForm(activity, server)
        // The form covers My account below it: it fills its whole container.
        val form = activity.findViewById<View>(R.id.new_password_view)
        assertEquals((form.parent as View).height, form.height)

        fun field(id: Int) = activity.findViewById<TextInputLayout>(id)
        // The form's own checks: a short new password, then a confirmation that differs, are
        // refused on the form.
        field(R.id.current_password).editText!!.setText("secret5")
        field(R.id.new_password).editText!!.setText("abc")
        field(R.id.confirm_password).editText!!.setText("abc")
        click(activity.findViewById(R.id.confirm_button))
        assertEquals(activity.getString(R.string.error_password_short), field(R.id.new_password).error.toString())
        field(R.id.new_password).editText!!.setText("newSecret6")
        click(activity.findViewById(R.id.confirm_button))
        assertEquals(activity.getString(R.string.error_passwords_not_match), field(R.id.confirm_password).error.toString())

        field(R.id.current_password).editText!!.setText("wrong")
        field(R.id.new_password).editText!!.setText("newSecret6")
        field(R.id.confirm_password).editText!!.setText("newSecret6")
        click(activity.findViewById(R.id.confirm_button))
        waitFor { field(R.id.current_password)?.error != null }
        assertEquals(activity.getString(R.string.error_incorrect_password), field(R.id.current_password).error.toString())
        assertEquals("secret5", account.password)

        field(R.id.current_password).editText!!.setText("secret5")
        click(activity.findViewById(R.id.confirm_button))
        waitFor { account.password == "newSecret6" && activity.findViewById<View>(R.id.confirm_button) == null }
        assertEquals("newSecret6", account.password)
        assertNull(activity.findViewById<View>(R.id.confirm_button))
    }

    /**
     * A missing current password is marked on the form; once it is filled in, the next refusal
     * (a short new password) marks only that field.
     */
    @Test
    fun aFilledInCurrentPasswordLosesItsError() = AppStart.withMain { activity, server ->
        openPasswordForm(activity, server)

        fun field(id: Int) = activity.findViewById<TextInputLayout>(id)
        field(R.id.new_password).editText!!.setText("newSecret6")
        field(R.id.confirm_password).editText!!.setText("newSecret6")
        click(activity.findViewById(R.id.confirm_button))
        assertEquals(activity.getString(R.string.error_password_required), field(R.id.current_password).error.toString())

        field(R.id.current_password).editText!!.setText("secret5")
        field(R.id.new_password).editText!!.setText("abc")
        click(activity.findViewById(R.id.confirm_button))
        assertEquals(activity.getString(R.string.error_password_short), field(R.id.new_password).error.toString())
        assertNull(field(R.id.current_password).error)
    }

    /** Signs Eve in and opens My account's Change password form; returns her account. */
    private fun openPasswordForm(activity: Main, server: ContentServer): Accounts.Account {
        val account = server.accounts.create("eve@example.com", "secret5", "Eve", "Stone")!!
        AppStart.openMyAccount(activity, "eve@example.com", "secret5")
        waitFor { activity.findViewById<View>(R.id.password_block)?.isShown == true && activity.findViewById<View>(R.id.user_info_container).let { (it as android.view.ViewGroup).childCount > 1 } }
        click(activity.findViewById(R.id.edit_profile_button))
        waitFor { (activity.findViewById<View>(R.id.new_password_view)?.height ?: 0) > 0 }
        return account
    }
}
