/*
 * Handles each combined subscription-and-bundles result for one service. It keeps only the bundles
 * listed in the subscription state's items and publishes the outcome to the owner's refresh
 * stream.
 */
package app.bundles

import app.core.Resource
import app.core.SubscriptionState
import app.core.isSuccess
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

class BundleUpdateAction(val owner: BundleManager, val service: Service) : Function1<Resource<Pair<SubscriptionState, List<Bundle>>>, Unit> {

    override fun invoke(p1: Resource<Pair<SubscriptionState, List<Bundle>>>) {
        var bundles: List<Bundle> = emptyList()
        val pair = p1.data
        val subscriptionState = pair?.first
        val activeBundles = pair?.second
        // Anything other than a successful trial state with both parts present leaves the list
        // empty. Failures and non-trial states therefore publish no bundles.
        if (p1.isSuccess() && subscriptionState != null && subscriptionState.isInTrial() && activeBundles != null) {
            bundles = activeBundles.filter { bundle ->
                (subscriptionState.items as List<BundleStatus>).any { status -> status.bundleId == bundle.bundleId }
            }
        }

        // Results for a service that is no longer the owner's current one are dropped.
        if (owner.currentService == service) {
            owner.refreshState.onNext(p1.mapData(bundles))
        }
    }
}
