/*
 * RxJava action that clears the view model's isRefreshingMetadata feature flag when run.
 */
package app.publications.hub

import io.reactivex.functions.Action

class ResetFlagRunnable(
    private val host: PublicationsHubViewModel
): Action {

    override fun run() {
        host.featureFlags.isRefreshingMetadata = false
    }
}
