package accountviews

import android.view.View
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView

/** Leaving the e-mail field of the change-password form empty marks it, as the submit check does. */
class EmailFocusListener(private val view: ChangePasswordView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val field = view.newEmail
        field.error = if (!hasFocus && field.editText?.text.isNullOrEmpty())
            ChangePasswordView.errorText(R.string.error_empty_email) else null
    }
}
