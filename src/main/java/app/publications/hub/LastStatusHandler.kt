/*
 * Ignores the Boolean and sends MirovikStatusChanged carrying the feature flags' current
 * lastStatus.
 */
package app.publications.hub

class LastStatusHandler(private val viewModel: PublicationsHubViewModel) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        val lastStatus = viewModel.featureFlags.lastStatus
        viewModel.sendEvent(PublicationsHubViewModel.PublicationsHubEvent.MirovikStatusChanged(lastStatus))
    }
}
