/*
 * Success callback for one service's subscription lookup: it publishes the state as a success
 * resource on that service's subject, then emits a subscription-changed event on the default
 * relay.
 */
package app.catalog3

import app.core.Resource
import app.core.SubscriptionState
import app.events.SubscriptionChangedEvent
import com.evsanor.pressreader.android.core.Service
import io.reactivex.subjects.BehaviorSubject
import reactive.ValueRelay

class ServiceAvailableHandler(
    private val owner: ServiceSubscriptions,
    private val service: Service,
    private val subject: BehaviorSubject<Resource<SubscriptionState>>
) : (SubscriptionState) -> Unit {
    override fun invoke(subscription: SubscriptionState) {
        // Both emissions are skipped once the service has no entry in the owner's map.
        if (owner.serviceSubjects.containsKey(service)) {
            subject.onNext(Resource.Success(subscription, false))
            ValueRelay.DEFAULT.emit(SubscriptionChangedEvent())
        }
    }
}
