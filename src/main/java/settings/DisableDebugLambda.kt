package settings

import app.context.NavigationRouter
import settings.view.InfoSectionBinding

class DisableDebugLambda(
    private val binding: InfoSectionBinding,
    private val fragment: SettingsFragment,
) : () -> Unit {
    override fun invoke() {
        // The setting item is switched off before any navigation happens.
        binding.settingItem.setSettingEnabled(false)
        val provider = fragment.activity
        // No primary router is a valid case; the navigation step is then skipped.
        val parent = NavigationRouter.RouterLookup.getPrimaryRouterFragment(provider)
        parent?.popToRoot()
    }
}
