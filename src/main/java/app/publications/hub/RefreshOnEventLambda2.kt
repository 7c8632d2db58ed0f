package app.publications.hub

import app.events.ResourceUrlUpdatedEvent

/**
 * The event content is ignored; any URL update resets the resources manager.
 */
class RefreshOnEventLambda2(private val viewModel: PublicationsHubViewModel) : (ResourceUrlUpdatedEvent) -> Unit {
    override fun invoke(event: ResourceUrlUpdatedEvent) {
        viewModel.resourcesManager.reset()
    }

}
