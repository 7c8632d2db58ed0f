/*
 * Handles a change of the switch. It always launches HotzonesCoroutine on the IO dispatcher. When
 * the switch is turned on, it also asks for location permission with request code 22001 and passes
 * a DeferredActionRunnable built from 1, the binding and the fragment.
 */
package settings

import androidx.lifecycle.viewModelScope
import app.subscriptions.DeferredActionRunnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import settings.view.SettingsNotificationsBinding

class MirovikToggleLambda(
    private val binding: SettingsNotificationsBinding,
    private val fragment: SettingsFragment,
) : (Boolean) -> Unit {
    override fun invoke(isEnabled: Boolean) {
        val viewModel = fragment.settingsViewModel
        // The coroutine gets the negated flag, so turning the switch on passes false.
        viewModel.viewModelScope.launch(Dispatchers.IO) { HotzonesCoroutine(viewModel, !isEnabled) }
        if (isEnabled) {
            fragment.locationHelper.requestLocationPermission(
                fragment.requireActivity(), 22001,
                DeferredActionRunnable(
                    1, binding, fragment
                )
            )
        }
    }
}
