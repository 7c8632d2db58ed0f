package app.publications.hub

import app.events.CatalogUpdatedEvent

/**
 * Any catalog update triggers a full section rebuild.
 */
class ReloadAfterEventLambda2(private val viewModel: PublicationsHubViewModel) : (CatalogUpdatedEvent) -> Unit {
    override fun invoke(it: CatalogUpdatedEvent) {
        viewModel.buildSections()
    }

}
