/*
 * Collects the repository's card flow into the view model, suspending until the flow ends or the
 * coroutine is cancelled.
 */
package app.publications.hub

class BrazeCardsLoader(private val viewModel: PublicationsHubViewModel) {
    suspend fun load() {
        viewModel.brazeRepository.cardsFlow.collect(BrazeCardsCollector<Any?>(viewModel))
    }
}
