/*
 * Resets the view model's resources manager on any resource URL update, ignoring the event's
 * contents.
 */
package app.publications.hub

import app.events.ResourceUrlUpdated

class RefreshOnEventLambda2(private val viewModel: PublicationsHubViewModel) : (ResourceUrlUpdated) -> Unit {
    override fun invoke(event: ResourceUrlUpdated) {
        viewModel.resourcesManager.reset()
    }

}
