/*
 * Records each tap time in the view model's shared timesTapped list and keeps only the newest
 * three. When those three fall close enough together, it clears the list, runs DisableDebugLambda
 * and turns the debug override on.
 */
package settings

import kotlin.math.abs
import settings.view.InfoSectionBinding

class DebugTapLambda(
    private val binding: InfoSectionBinding,
    private val fragment: SettingsFragment,
) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.settingsViewModel
        val disableDebug = DisableDebugLambda(binding, fragment)
        val timesTapped = viewModel.timesTapped
        timesTapped.add(System.currentTimeMillis())
        // Removing from the front keeps the three newest taps, with the oldest at index 0.
        while (timesTapped.size > 3) {
            timesTapped.removeAt(0)
        }
        // Three taps close enough together switch debugging on
        if (timesTapped.size >= 3 &&
            abs(timesTapped[0] - timesTapped.last()) * 1f / timesTapped.size <= 2000f
        ) {
            // The span between the oldest and newest tap is divided by 3 and must be at most 2000,
            // so taps at 0, 3000 and 5900 ms pass (5900/3 ≈ 1967). Clearing the list means the
            // next trigger needs three new taps.
            timesTapped.clear()
            disableDebug.invoke()
            viewModel.settingsRepository.setDebugOverride(true)
        }
    }
}
