package app.publications.hub

import app.events.ReloadEvent

/**
 * Ignores the event payload; any ReloadEvent simply triggers a full rebuild of the hub sections.
 */
class ReloadAfterEventLambda(private val viewModel: PublicationsHubViewModel) : (ReloadEvent) -> Unit {
    override fun invoke(it: ReloadEvent) {
        viewModel.buildSections()
    }

}
