/*
 * Keeps the CreateAccountView's sign-up button enabled exactly while the watched compound button
 * is checked.
 */
package app.ui.listeners

import android.widget.CompoundButton
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView

class SignUpEnabledListener(
    private val owner: CreateAccountView
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(view: CompoundButton?, isChecked: Boolean) {
        owner.signUpButton.isEnabled = isChecked
    }

}
