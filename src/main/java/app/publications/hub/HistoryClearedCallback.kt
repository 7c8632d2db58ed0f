package app.publications.hub

/**
 * The search history was cleared: the screen has no saved searches left to offer.
 */
class HistoryClearedCallback(private val viewModel: SearchViewModel2) : () -> Unit {
    override fun invoke() {
        viewModel.hasSavedSearches.value = false
    }
}
