package app.publications.hub

import app.events.FeaturedInvalidatedEvent

class ReloadOnResultHandler(private val viewModel: PublicationsHubViewModel) : (FeaturedInvalidatedEvent) -> Unit {
    override fun invoke(it: FeaturedInvalidatedEvent) {
        // Every featured invalidation triggers a full rebuild.
        viewModel.buildSections()
    }
}
