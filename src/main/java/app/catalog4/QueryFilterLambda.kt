/*
 * String callback that writes the received text into the masthead URL and the stored text into the
 * masthead title of the newspaper screen state.
 */
package app.catalog4

import com.evsanor.pressreader.android.ui.NewOrderViewModel

internal class QueryFilterLambda(
    private val viewModel: NewOrderViewModel,
    private val extra: String
) : Function1<String, Unit> {
    override fun invoke(query: String) {
        // The cast throws ClassCastException if the current state is not a NewspaperScreenState.
        viewModel.setState(
            state = (viewModel.state.value as NewspaperScreenState).copy(
                mastHeadUrl = query, mastheadTitle = extra
            )
        )
    }
}
