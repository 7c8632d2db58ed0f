/*
 * Turns each progress value into a pair of that value and the time remaining, then streams the
 * pair into the view model's effect channel within viewModelScope.
 */
package app.radio3

import androidx.lifecycle.viewModelScope
import app.coroutines.stream
import kotlin.math.max

class RadioProgressHandler(private val receiver: RadioViewModel) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        val value = p1

        val viewModel = receiver
        val maxValue = value
        // Remaining is retryCount minus the value, floored at 0. For example, retryCount 300 and
        // value 120 give 180, and value 350 gives 0. A retryCount of 0 always gives 0.
        val duration =
            if (viewModel.retryCount != 0) max(
                0,
                viewModel.retryCount - maxValue
            ) else 0
        val scope = viewModel.viewModelScope
        val item = maxValue to duration
        viewModel.effectChannel.stream(scope, item)
    }
}
