package accountviews

import android.view.View
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView
import com.google.android.material.textfield.TextInputLayout

/**
 * A field of the change-password form checked as the user leaves it: a text that fails the check
 * marks the field with the error the submit check gives (app.ui.click.ActionClickListener), any
 * other text clears the mark.
 */
class FieldFocusListener(
    private val field: TextInputLayout,
    private val errorRes: Int,
    private val fails: (String) -> Boolean
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        field.error = if (!hasFocus && fails(field.editText?.text?.toString().orEmpty()))
            ChangePasswordView.errorText(errorRes) else null
    }
}

/** The e-mail field: left empty. */
fun EmailFocusListener(view: ChangePasswordView) =
    FieldFocusListener(view.newEmail, R.string.error_empty_email) { it.isEmpty() }

/** The new password: fewer than 6 characters. */
fun NewPasswordFocusListener(view: ChangePasswordView) =
    FieldFocusListener(view.newPassword, R.string.error_password_short) { it.length < 6 }

/** The confirmation: another text than the new password. */
fun ConfirmPasswordFocusListener(view: ChangePasswordView) =
    FieldFocusListener(view.confirmPassword, R.string.error_passwords_not_match) {
        it != view.newPassword.editText?.text?.toString().orEmpty()
    }
