/*
 * Each time a signed-in flag arrives, looks up the sign-in button in the held view and applies the
 * presenter's enabled text color to it.
 */
package app.more

import android.view.View
import android.widget.TextView
import com.evsanor.nationalpost.android.R

internal class SignInButtonHandler(
    private val view: View,
    private val presenter: MoreFragment
) : (Boolean) -> Unit {

    override fun invoke(isSignedIn: Boolean) {
        val button = view.findViewById<TextView>(R.id.sign_in_button)!!
        presenter.applyEnabledTextColor(button)
    }
}
