package app.radio3

internal class RadioErrorHandler(
    private val viewModel: RadioViewModel
) : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        // Any failure, including a null throwable, rebuilds the items and then reports that no
        // radio is available.
        viewModel.buildItems()
        viewModel.sendAction(RadioState.NoRadio)
    }
}
