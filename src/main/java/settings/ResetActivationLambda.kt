/*
 * Launches a catalog fetch from debugRepository on the IO dispatcher in the view model's scope. It
 * sends true before the fetch and false after it on mirovikUpdatesFlow, and the catch makes sure a
 * failed fetch is only logged and still sends false.
 */
package settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResetActivationLambda(
    private val fragment: SettingsFragment,
) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.settingsViewModel
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.mirovikUpdatesFlow.send(true)
            try {
                viewModel.debugRepository.getCatalog()
            } catch (exception: Exception) {
                timber.log.Timber.e(exception)
            }
            viewModel.mirovikUpdatesFlow.send(false)
        }
    }
}
