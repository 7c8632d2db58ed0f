/*
 * Error callback for one service's subscription lookup: it maps the throwable to a
 * connection-error resource and pushes it into that service's subject.
 */
package app.catalog3

import app.core.Resource
import app.core.SubscriptionState
import com.evsanor.pressreader.android.core.Service
import app.support.ErrorMapper
import io.reactivex.subjects.BehaviorSubject

class ErrorResultHandler(
    private val owner: ServiceSubscriptions,
    private val service: Service,
    private val subject: BehaviorSubject<Resource<SubscriptionState>>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Nothing is emitted once the service has no entry in the owner's map, so a failure
        // arriving after removal is dropped.
        if (owner.serviceSubjects.containsKey(service)) {
            subject.onNext(ErrorMapper.toConnectionError(owner.context, e) as Resource<SubscriptionState>)
        }
    }
}
