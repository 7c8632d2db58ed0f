/*
 * Converts an incoming duration to seconds, stores it on the view model and emits it as a Duration
 * effect.
 */
package app.radio3

class DurationHandler(private val receiver: RadioViewModel) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        val value = p1

        val viewModel = receiver
        // Uses integer division, so 2500 becomes 2 and anything below 1000 becomes 0.
        viewModel.retryCount = value / 1000
        viewModel.sendEffect<PlayerEvent2.Duration>(
            PlayerEvent2.Duration(
                viewModel.retryCount
            )
        )
    }
}
