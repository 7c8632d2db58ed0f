/*
 * Rebuilds the view model's sections on every items event without reading it.
 */
package app.publications.hub

import app.events.ItemsEvent

class RefreshOnEventLambda(private val viewModel: PublicationsHubViewModel) :
    (ItemsEvent) -> Unit {
    override fun invoke(it: ItemsEvent) {
        viewModel.buildSections()
    }
}
