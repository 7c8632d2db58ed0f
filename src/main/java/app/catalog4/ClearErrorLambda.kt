/*
 * Error callback that ignores the Throwable, blanks the masthead URL and sets the masthead title
 * to the stored text.
 */
package app.catalog4

import com.evsanor.pressreader.android.ui.NewOrderViewModel

internal class ClearErrorLambda(
    private val viewModel: NewOrderViewModel,
    private val extra: String
) : Function1<Throwable, Unit> {
    override operator fun invoke(error: Throwable) {
        // The cast throws ClassCastException if the current state is not a NewspaperScreenState.
        viewModel.setState(
            state = (viewModel.state.value as NewspaperScreenState).copy(
                mastHeadUrl = "", mastheadTitle = extra
            )
        )
    }
}
