package app.factory

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

class SubscriptionCache {
    /**
     * Keyed by the service's account number; clearService drops the stored Single so it can be
     * built again.
     */
    val subscriptionsByService = ConcurrentHashMap<Long, Single<List<Subscription>>>()

    fun clearService(service: Service) {
        subscriptionsByService.remove(service.accountNumber)
    }

    /** The stored subscriptions by account number, as the subscriptions' repository reads them. */
    val cache get() = subscriptionsByService

    /** Drops the service's stored subscriptions after a failed load (as clearService). */
    fun evict(service: Service) = clearService(service)

    /** The service's subscriptions load anew on the next read (a newly paired service), as clearService. */
    fun update(service: Service) = clearService(service)
}
