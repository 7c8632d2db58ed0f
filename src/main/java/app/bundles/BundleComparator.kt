/*
 * Joins a subscription-state resource and a bundle-list resource into one resource holding both as
 * a pair, delegating the work to combine. The cast is unchecked, so element types are not verified
 * at runtime.
 */
package app.bundles

import app.core.Resource
import app.core.SubscriptionState
import app.core.combine
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

object BundleComparator : Function2<Resource<SubscriptionState>, Resource<List<Bundle>>, Resource<Pair<SubscriptionState, List<Bundle>>>> {

    override fun invoke(p1: Resource<SubscriptionState>, p2: Resource<List<Bundle>>): Resource<Pair<SubscriptionState, List<Bundle>>> {
        @Suppress("UNCHECKED_CAST")
        return p1.combine(p2) as Resource<Pair<SubscriptionState, List<Bundle>>>
    }
}
