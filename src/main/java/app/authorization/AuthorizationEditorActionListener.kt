package app.authorization

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import inputs.inputText
import text.isNotBlankOrNull

internal class AuthorizationEditorActionListener(private val fragment: AuthorizationFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The form counts as valid only when both the user name and the password field contain
        // non-blank text.
        val isFormValid: Boolean =
            !(!fragment.authorizationForm.authorizationUserName.inputText().isNotBlankOrNull()
                    || !fragment.authorizationForm.authorizationPassword.inputText().isNotBlankOrNull())
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (isFormValid) {
                fragment.validateAndSubmit()
            }
        }
        // Returning false leaves the event unconsumed, so the default IME handling still runs
        // after a submit.
        return false
    }
}
