package accountviews

import android.view.View
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView

/** Leaving the confirmation field with another text than the new password marks it, as the submit check does. */
class ConfirmPasswordFocusListener(private val view: ChangePasswordView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val field = view.confirmPassword
        val newText = view.newPassword.editText?.text?.toString().orEmpty()
        field.error = if (!hasFocus && field.editText?.text?.toString().orEmpty() != newText)
            ChangePasswordView.errorText(R.string.error_passwords_not_match) else null
    }
}
