/*
 * Rebuilds the view model's sections on each service pair event, ignoring its contents.
 */
package app.publications.hub

import app.events.ServicePairEvent

class RefreshAfterUpdateLambda(private val viewModel: PublicationsHubViewModel) :
    (ServicePairEvent) -> Unit {
    override fun invoke(it: ServicePairEvent) {
        viewModel.buildSections()
    }
}
