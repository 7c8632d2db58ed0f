package settings

import a0.z0_2
import hy.e_2
import hy.s0_2

class ResetActivationLambda(
    private val fragment: SettingsFragment,
) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.settingsViewModel
        e_2.c(z0_2.a(viewModel), s0_2.b, null, {
            // Raises the busy flag before the reset so observers can show progress for its
            // duration.
            viewModel.resetFlow.i(true)
            // A failed reset is logged and not rethrown, so the busy flag below is always lowered.
            try {
                viewModel.statusChecker.resetActivation()
            } catch (exception: Exception) {
                timber.log.Timber.e(exception)
            }
            viewModel.resetFlow.i(false)
        }, 2)
    }
}
