/*
 * When the keyboard's Done action fires, sends a password recovery request for the user name typed
 * in the field.
 */
package app.authorization

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import inputs.inputText

class EditorActionListener(private val input: TextInputLayout, private val fragment: AuthorizationFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean = with(input) {
        // Other actions, or an empty field, send nothing.
        if (actionId == EditorInfo.IME_ACTION_DONE && inputText().isNotEmpty()) {
            inputText().let {
                with(fragment.viewModel) {
                    setAction(SocialEvent.RecoveryAction(it))
                }
            }
        }
        // False is returned even after a request, so the action is never reported as consumed.
        false
    }
}
