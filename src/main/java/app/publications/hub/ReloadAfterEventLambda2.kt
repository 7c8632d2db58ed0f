package app.publications.hub

import app.activity.HubRefreshEvent

/**
 * Any refresh event triggers a full section rebuild.
 */
class ReloadAfterEventLambda2(private val viewModel: PublicationsHubViewModel) : (HubRefreshEvent) -> Unit {
    override fun invoke(it: HubRefreshEvent) {
        viewModel.buildSections()
    }

}
