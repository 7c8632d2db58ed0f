/*
 * Runs a debug command typed into a dialog's text field. The trimmed text is matched exactly
 * against fixed commands that toggle screen lock, throw a crash, reset activation, open the login
 * page or reset onboarding, and a "set " prefix writes a setting. Unknown text does nothing, and
 * the dialog is dismissed afterwards unless the crash command threw.
 */
package settings

import android.content.DialogInterface
import android.widget.EditText
import com.evsanor.pressreader.android.core.RouterFragment
import app.context.RouterLookup

class DebugCommandClickListener(
    private val commandInput: EditText,
    private val owner: SettingsFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val command = commandInput.text.trim().toString()
        val debugCommandHelper = owner.accountHelper
        val resetActivation = ResetActivationLambda(owner)
        val settings = debugCommandHelper.settingsRepository
        when (command) {
            "do screenlock" -> settings.toggleScreenLock()
            "do crash" -> throw RuntimeException()
            "do reset_activation" -> resetActivation()
            // takeIf yields the command itself only when it starts with "set ", so this branch
            // matches any such text; otherwise null never equals it.
            command.takeIf { it.startsWith("set ") } -> {
                // Commands of the form "set <key> <value>" reach here; a missing key or value
                // sets nothing.
                val parts = Regex("\\s+").split(command, 0).toTypedArray()
                if (parts.size < 3) {
                    // Nothing to set without both a key and a value.
                } else if (parts[1] == "subscription_country") {
                    settings.setSubscriptionCountry(parts[2])
                } else {
                    settings.setPreference(parts[1], parts[2])
                }
            }
            "open device_management" -> {
                // A null fragment is passed on unchanged.
                val fragment: RouterFragment? = RouterLookup.getPrimaryRouterFragment(debugCommandHelper.context)
                debugCommandHelper.navigationController.openLoginPage(fragment, null, true)
            }
            "debug_rate" -> settings.resetOnboarding()
        }
        dialog.dismiss()
    }
}
