package app.publications.hub

import app.events.CatalogSyncEvent

/**
 * Ignores the event payload; any catalog sync simply triggers a full rebuild of the hub sections.
 */
class ReloadAfterEventLambda(private val viewModel: PublicationsHubViewModel) : (CatalogSyncEvent) -> Unit {
    override fun invoke(it: CatalogSyncEvent) {
        viewModel.buildSections()
    }

}
