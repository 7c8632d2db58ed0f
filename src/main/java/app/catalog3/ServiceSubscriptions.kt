package app.catalog3

import android.content.Context

import app.events.ServiceEvent
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.events.UserSubscriptionLoadedEvent
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache

import java.util.HashMap

import app.notifications.ErrorCallback
import app.notifications.SuccessCallback
import reactive.ValueRelay
import app.core.Resource
import app.core.isIdleOrError
import app.core.SubscriptionState
import app.api.SubscriptionApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Tracks the subscription state of each Service in its own BehaviorSubject. Bus events arrive on
 * the main thread and update those subjects. Each subject starts Idle and moves to Loading while a
 * status request runs. ServiceBooksLambda writes Success into subjects that already exist.
 * Subjects for services no longer in the service manager's list are removed.
 */
public final class ServiceSubscriptions(
    val context: Context,
    val serviceManager: ServiceCache
) {
    /**
     * Handles a service selection by pruning stale subjects, then fetching status for the event's
     * service.
     */
    private inner class ServiceSelectedLambda : (Any?) -> Any? {
        override fun invoke(value: Any?): Any? {
            val event = value as ServicePairEvent
            pruneUnavailable()
            fetchServiceBooks(event.service)
            return Unit
        }
    }

    private inner class ServiceChangedLambda : (Any?) -> Any? {
        override fun invoke(value: Any?): Any? {
            pruneUnavailable()
            return Unit
        }
    }

    /**
     * Uses get rather than getOrCreateSubject, so events for untracked services are ignored.
     */
    private inner class ServiceBooksLambda : (Any?) -> Any? {
        override fun invoke(value: Any?): Any? {
            val event = value as UserSubscriptionLoadedEvent
            val service = event.service
            val subject = serviceSubjects.get(service)
            subject?.onNext(Resource.Success(event.status, false))
            return Unit
        }
    }

    /**
     * Pushes Idle first, so an earlier Loading or Success state does not stop the fetch that
     * follows.
     */
    private inner class ServiceReadyLambda : (Any?) -> Any? {
        override fun invoke(value: Any?): Any? {
            val event = value as ServiceEvent
            val service = event.service
            getOrCreateSubject(service).onNext(Resource.Idle())
            fetchServiceBooks(event.service)
            return Unit
        }
    }

    /**
     * Holds the bus subscriptions and every status request, so all of them can be disposed
     * together.
     */
    val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Keyed by Service, so lookups depend on Service's equals and hashCode.
     */
    val serviceSubjects: HashMap<Service, BehaviorSubject<Resource<SubscriptionState>>> = HashMap()

    /**
     * All four event streams are observed through AndroidSchedulers.mainThread(), and their subscriptions go into
     * disposables so they can be disposed together.
     */
    init {
        val bus = ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java).observeOn(AndroidSchedulers.mainThread())
        // The wrapper consumers all get kind 0, which for each of them only invokes the lambda.
        disposables.add(bus.subscribe(DispatchConsumer(0, ServiceSelectedLambda())))

        val serviceChanged = ValueRelay.DEFAULT.flowOf(ServiceFlagEvent::class.java).observeOn(AndroidSchedulers.mainThread())
        disposables.add(serviceChanged.subscribe(FunctionConsumer2(ServiceChangedLambda())))

        val serviceBooks = ValueRelay.DEFAULT.flowOf(UserSubscriptionLoadedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
        disposables.add(serviceBooks.subscribe(ListConsumer(0, ServiceBooksLambda())))

        val serviceReady = ValueRelay.DEFAULT.flowOf(ServiceEvent::class.java).observeOn(AndroidSchedulers.mainThread())
        disposables.add(serviceReady.subscribe(ErrorFlagConsumer(0, ServiceReadyLambda())))
    }

    /**
     * Removes the subject of any service missing from getServiceList. The iterator's remove avoids
     * a concurrent modification error while looping.
     */
    fun pruneUnavailable() {
        val list: List<Service> = serviceManager.getServiceList()
        val iterator = serviceSubjects.entries.iterator()
        while (iterator.hasNext()) {
            if (!list.contains(iterator.next().key)) {
                iterator.remove()
            }
        }
    }

    /**
     * Does nothing when there is no preferred service. When billing info is present it becomes
     * Success without a network call; otherwise a fetch starts.
     */
    fun loadCurrentService() {
        val service = serviceManager.preferredService
        if (service != null) {
            val w = service.billingInfo
            if (w != null) {
                getOrCreateSubject(service).onNext(Resource.Success(w, false))
            } else {
                fetchServiceBooks(service)
            }
        }
    }

    /**
     * Returns the subject whether or not a request starts, so callers can observe it right away.
     */
    fun fetchServiceBooks(service: Service): BehaviorSubject<Resource<SubscriptionState>> {
        val subject = getOrCreateSubject(service)
        // A new request starts only when the current state is idle or an error.
        if (subject.value.isIdleOrError()) {
            subject.onNext(Resource.Loading())
            // The result is delivered on the main thread, the same thread the bus handlers use.
            val request = SubscriptionApi.fetchSubscriptionStatusAsync(service).observeOn(AndroidSchedulers.mainThread())

            val onSuccess = SuccessCallback(1, ServiceAvailableHandler(this, service, subject))
            val onError = ErrorCallback(1, ErrorResultHandler(this, service, subject))
            val callback = request.subscribe(onSuccess, onError)
            disposables.add(callback)
        }
        return subject
    }

    /**
     * A new subject starts as Idle(false) and is stored, so later calls for the same service
     * return that same instance.
     */
    fun getOrCreateSubject(service: Service): BehaviorSubject<Resource<SubscriptionState>> {
        var subject = serviceSubjects.get(service)
        if (subject == null) {
            subject = BehaviorSubject.createDefault(Resource.Idle(false))
            serviceSubjects.put(service, subject)
        }
        return subject
    }
}
