/*
 * An Rx action whose index picks the work. Index 0 removes the subscription through
 * SubscriptionManager with flags false and true. Any other index posts false to a hub view model's
 * isLoading.
 */
package app.subscriptions

import app.ixnotor.IxnoTorSubscription
import app.publications.hub.PublicationsHubViewModel
import catalog.xml.SubscriptionManager
import io.reactivex.functions.Action

// index selects which action runs on item
class SubscriptionRunnable(val index: Int, val item: Any) : Action {
    override fun run() {
        when(index) {
            0 -> { SubscriptionManager.removeSubscription(item as IxnoTorSubscription, false, true) }
            else -> { (item as PublicationsHubViewModel).isLoading.postValue(false) }
        }
    }
}
