/*
 * Enables or disables the wrapped button to match each Boolean it receives.
 */
package app.library

import com.google.android.material.button.MaterialButton

internal class ButtonEnabledBinder(val button: MaterialButton) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        button.isEnabled = p1
    }
}
