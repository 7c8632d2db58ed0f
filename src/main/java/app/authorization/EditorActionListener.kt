package app.authorization

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import text.TextUtils2

class EditorActionListener(private val input: TextInputLayout, private val fragment: AuthorizationFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean = with(input) {
        // The text is read twice; an empty field sends no recovery request.
        if (actionId == EditorInfo.IME_ACTION_DONE && TextUtils2.getText(this).isNotEmpty()) {
            TextUtils2.getText(this).let {
                with(fragment.viewModel) {
                    setAction(SocialEvent.RecoveryAction(it))
                }
            }
        }
        // Returning false leaves the IME action to default handling even after a request is sent.
        false
    }
}
