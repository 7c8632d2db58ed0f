package app.publications.hub

import reactive.Action

class ResetFlagRunnable(
    private val host: PublicationsHubViewModel
): Action {

    override fun run() {
        // Clears the refresh flag once metadata loading ends.
        host.featureFlags.isRefreshingMetadata = false
    }
}
