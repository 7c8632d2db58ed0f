package settings

import a0.z0_2
import app.subscriptions.DeferredActionRunnable
import hy.e_2
import hy.s0_2
import settings.view.SettingsNotificationsBinding

class MirovikToggleLambda(
    private val binding: SettingsNotificationsBinding,
    private val fragment: SettingsFragment,
) : (Boolean) -> Unit {
    override fun invoke(isEnabled: Boolean) {
        val viewModel = fragment.settingsViewModel
        // The coroutine receives the negated flag, so it acts on the opposite of the new toggle
        // state.
        e_2.c(z0_2.a(viewModel), s0_2.b, null, HotzonesCoroutine(viewModel, !isEnabled, null), 2)
        // Location permission is requested only when turning on; turning off needs no permission.
        if (isEnabled) {
            fragment.mirovikController.requestLocationPermission(
                fragment.activity, 22001,
                DeferredActionRunnable(
                    1, binding, fragment
                )
            )
        }
    }
}
