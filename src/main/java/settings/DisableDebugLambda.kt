/*
 * Turns off the version item and pops the primary router fragment back to its root. Nothing is
 * popped when the lookup returns null.
 */
package settings

import app.context.RouterLookup
import settings.view.InfoSectionBinding

class DisableDebugLambda(
    private val binding: InfoSectionBinding,
    private val fragment: SettingsFragment,
) : () -> Unit {
    override fun invoke() {
        binding.itemVersion.setSettingEnabled(false)
        val provider = fragment.activity
        val parent = RouterLookup.getPrimaryRouterFragment(provider)
        parent?.popToRoot()
    }
}
