/*
 * Pushes (progress, max) pairs from a flow into the fragment's seek bar and time labels. It
 * launches in the owner's lifecycle scope and returns at once, collecting only while the owner is
 * RESUMED.
 */
package app.radio3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects progress updates while the lifecycle owner is resumed
 * and updates seek bar and time displays
 */
internal suspend fun RadioFragment.collectRadioProgress(
    lifecycleOwner: LifecycleOwner,
    progressFlow: Flow<Pair<Int, Int>>
) {
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            progressFlow.collectLatest { progress ->
                val progressValue = progress.first
                val maxValue = progress.second

                // Progress above the seek bar max set by Duration events is skipped, leaving bar
                // and current time unchanged.
                if (progressValue <= binding.seekBar.max) {
                    binding.seekBar.progress = progressValue
                    binding.currentTime.text = RadioFragment.formatTime(progressValue)
                }

                // Duration label updates even when progress was skipped.
                binding.durationTime.text = RadioFragment.formatTime(maxValue)
            }
        }
    }
}
