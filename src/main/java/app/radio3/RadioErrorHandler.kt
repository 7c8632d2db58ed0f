/*
 * Ignores the thrown value, rebuilds view model items, then sends NoRadio.
 */
package app.radio3

internal class RadioErrorHandler(
    private val viewModel: RadioViewModel
) : Function1<Any?, Unit> {
    override fun invoke(throwable: Any?) {
        viewModel.buildItems()
        viewModel.sendAction(RadioState.NoRadio)
    }
}
