/*
 * Stores each emitted card list on the view model and rebuilds sections only when the list is
 * non-empty.
 */
package app.publications.hub

import kotlinx.coroutines.flow.FlowCollector

class BrazeCardsCollector<T>(private val viewModel: PublicationsHubViewModel) :
    FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) {
        viewModel.brazeCards = value
        // An empty list still replaces the stored cards but triggers no rebuild.
        if (!value.isEmpty()) {
            viewModel.buildSections()
        }
    }
}
