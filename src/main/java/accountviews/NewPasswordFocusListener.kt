package accountviews

import android.view.View
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView

/** Leaving the new password field with fewer than 6 characters marks it, as the submit check does. */
class NewPasswordFocusListener(private val view: ChangePasswordView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val field = view.newPassword
        field.error = if (!hasFocus && (field.editText?.text?.length ?: 0) < 6)
            ChangePasswordView.errorText(R.string.error_password_short) else null
    }
}
