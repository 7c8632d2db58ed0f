/*
 * Keeps the list of services that can currently be reached and publishes copies of it to
 * observers. Checks run as ReachabilityCheckTask jobs on reachabilityQueue. A check is queued on
 * creation, on network changes while someone observes, on service pair and flag events, and when
 * the last run is over five minutes old. This class and the check task lock reachableServices
 * itself around each read and write. Queries such as preferredService, isOffline and sortServices
 * work on a filtered copy that drops services no longer in the service cache.
 */
package app.core

import io.reactivex.android.schedulers.AndroidSchedulers
import app.api.ConnectivityChecker
import app.authorization.FunctionalConsumer
import app.di.AppComponent3
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.notifications.ActionConsumer
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import io.reactivex.functions.Consumer
import logging.Logger2
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.Observable
import reactive.ValueRelay
import java.util.LinkedList
import kotlin.math.abs
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
class ServiceReachability(internal val reachabilityService: ConnectivityChecker, internal val serviceManager: ServiceCache) {

    /**
     * Start time of the last check. It stays 0 until the first task runs, which then seeds
     * reachableServices, and refreshIfStale measures against it.
     */
    var lastRun = 0L
    /**
     * Result of the broad connectivity check in ReachabilityCheckTask.refresh. isOffline falls
     * back to it when the cache lists no services.
     */
    var hasReachable = false
    /**
     * Time of that broad check. A forced task sets it to 0 so that the next refresh runs.
     */
    var lastFetch: Long = 0
    /**
     * refresh submits each check task to this queue.
     */
    val reachabilityQueue = ThreadPool("ServiceReachability", 1, 1)
    /**
     * Replays the latest reachable list to new subscribers. In this class it is fed through
     * notifyChanged.
     */
    val reachableSubject = BehaviorSubject.create<List<Service>>()
    /**
     * Shared and mutable, so lock this list itself around every access.
     */
    val reachableServices: ArrayList<Service> = ArrayList()

    init {
        // Network changes queue a check only while the reachable list has observers.
        NetworkUtils.subscribeToNetwork(Consumer<Boolean> { _: Boolean ->
            if (reachableSubject.hasObservers()) {
                refresh()
            }
        })
        // A paired service is added immediately, so it counts as reachable before any check runs.
        // A check is queued for every event, even one with a null service.
        ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java).subscribeOn(Schedulers.io()).subscribe { serviceEvent: ServicePairEvent ->
            val service = serviceEvent.service;
            if (service != null) {
                var changed = false;
                synchronized(reachableServices) {
                    if (!reachableServices.contains(service)) {
                        reachableServices.add(service);
                        changed = true;
                    }
                }
                if (changed) {
                    notifyChanged();
                }
            }
            refresh();
        }
        // Only events flagged as notify are handled
        ValueRelay.DEFAULT
            .flowOf(ServiceFlagEvent::class.java)
            .filter { it.flag }
            .subscribeOn(Schedulers.io())
            .subscribe { serviceEvent: ServiceFlagEvent ->
                val service = serviceEvent.service
                if (service != null) {
                    var changed = false
                    // remove reports whether the service was present, so observers hear only about
                    // real removals.
                    synchronized(reachableServices) { changed = reachableServices.remove(service) }
                    if (changed) {
                        notifyChanged()
                    }
                    refresh()
                }
            }
        // The first check is queued during construction.
        refresh()
    }

    fun refreshIfStale() {
        // For example, a last run 360000 ms ago queues a check, while one 240000 ms ago does
        // nothing.
        if (Math.abs(System.currentTimeMillis() - lastRun) > 300000L) {
            refresh()
        }
    }

    fun refresh() {
        // Nothing is queued while AppComponent3.current() is null.
        if (AppComponent3.current() != null) {
            val task = ReachabilityCheckTask(this, false)
            reachabilityQueue.submit(task)
        }
    }

    /**
     * Adds whole groups to result, judging each group by its first service only. With
     * outsideService true, a group counts only when isReachable(3000, first) answers yes.
     * Otherwise a first service updated within 300000 ms also counts, so one updated two minutes
     * ago adds its group with no answer.
     */
    fun collectReachable(result: ArrayList<Service>, services: HashMap<String, MutableList<Service>>, outsideService: Boolean) {
        for (list in services.values) {
            // Groups built by addToGroup hold at least one service, so index 0 exists.
            val first = list[0]
            val networkAsscess = reachabilityService.isReachable(3000, first)
            if (outsideService) {
                if (networkAsscess) {
                    result.addAll(list)
                }
                continue
            }
            if (abs(first.lastUpdated - System.currentTimeMillis()) <= 300000L || networkAsscess) {
                result.addAll(list)
            }
        }
    }

    /**
     * Returns a fresh copy that callers may change. Services missing from serviceManager's list
     * are dropped, and any drop queues a check if the last run is stale. With outsideService true
     * and at least one offline service left, only offline services are kept, so [online A, offline
     * B] becomes [B].
     */
    fun getReachableServices(outsideService: Boolean): ArrayList<Service> {
        val reachableServices: ArrayList<Service>
        synchronized(this.reachableServices) { reachableServices = ArrayList(this.reachableServices) }
        val allServices = serviceManager.getServiceList()
        var i = 0
        var changed = false
        var offline = false
        // i advances only when nothing is removed, so removeAt never skips the following item.
        while (i < reachableServices.size) {
            val service = reachableServices[i]
            if (allServices.contains(service)) {
                offline = offline || service.offline
                i++
            } else {
                reachableServices.removeAt(i)
                changed = true
            }
        }
        if (changed) {
            refreshIfStale()
        }
        if (outsideService && offline && reachableServices.isNotEmpty()) {
            i = 0
            while (i < reachableServices.size) {
                val service = reachableServices[i]
                if (service.offline) {
                    i++
                } else {
                    reachableServices.removeAt(i)
                }
            }
        }
        return reachableServices
    }

    val preferredService: Service?
        get() {
            val reachableServices = getReachableServices(true)
            // With a direct service reachable, the first offline service in the filtered list is
            // returned.
            if (hasReachableDirect()) {
                for (reachableService in reachableServices) {
                    if (reachableService.offline) {
                        return reachableService
                    }
                }
            }
            val fallbackService = serviceManager.fallbackService
            val latestService = serviceManager.latestService
            // Preference order is the fallback, then the latest, then the first reachable service.
            // With nothing reachable, the fallback or latest service is returned unchecked, or
            // null.
            return if (reachableServices.isNotEmpty()) {
                when {
                    reachableServices.contains(fallbackService) -> fallbackService
                    reachableServices.contains(latestService) -> latestService
                    else -> reachableServices[0]
                }
            } else fallbackService ?: latestService
        }

    // True when an offline service that is not opted out is currently reachable
    fun hasReachableDirect(): Boolean {
        // The nested loops skip online or opted-out services and test each remaining one with
        // isReachable, stopping at the first hit.
        val iterator = serviceManager.getServiceList().iterator()
        while (true) {
            var service: Service
            do {
                do {
                    if (!iterator.hasNext()) {
                        return false
                    }
                    service = iterator.next()
                } while (!service.offline)
            } while (service.optOut)
            if (isReachable(service)) {
                return true
            }
        }
    }

    fun hasFallbackService(): Boolean {
        // True only with a connection, some reachable service, no reachable direct service and an
        // active fallback service.
        return if (NetworkUtils.isNetworkConnected() && !getReachableServices(false).isEmpty() && !hasReachableDirect()) {
            if (serviceManager.fallbackService != null) {
                val fallbackService: Service? = serviceManager.fallbackService
                fallbackService != null && fallbackService.active
            } else {
                false
            }
        } else {
            false
        }
    }

    /** The service the app works with now is reachable (its content server answered the last check). */
    fun isServiceActive(): Boolean = isReachable(serviceManager.currentService)

    /** The user of the service the app works with holds a valid subscription. */
    fun isSubscribed(): Boolean = serviceManager.currentService?.billingInfo?.isValid() == true

    /**
     * Runs under the list lock, and an empty list gives false without searching.
     */
    fun isReachable(service: Service?): Boolean {
        synchronized(reachableServices) {
            return !reachableServices.isEmpty() && reachableServices.contains(service)
        }
    }

    fun subscribe(listener: Consumer<in List<Service>>): LambdaObserver<List<Service>> {
        synchronized(reachableSubject) {
            // Only a subscriber arriving while nobody observes triggers the stale check.
            if (!reachableSubject.hasObservers()) {
                refreshIfStale()
            }
            // Callbacks run on the Android main thread. The BehaviorSubject hands each new
            // subscriber the last emitted list at once, if one exists.
            return reachableSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(listener) as LambdaObserver<List<Service>>
        }
    }

    fun notifyChanged(): Result<Unit> {
        val result = kotlin.runCatching {
            // Sends a copy taken under the lock, so observers see a consistent list.
            reachableSubject.onNext(synchronized(reachableServices) { ArrayList(reachableServices) })
        }
        // An error from onNext is logged and returned in the Result instead of being thrown to the
        // caller.
        result.exceptionOrNull()?.let { Logger2.logError(it) }
        return result
    }

    fun isOffline(): Boolean {
        // Returns false with no network connection.
        if (!NetworkUtils.isNetworkConnected()) {
            return false
        }
        val reachableServices = getReachableServices(false)
        // Only the first reachable service is considered
        if (reachableServices.iterator().hasNext()) {
            // True when that first service is not an offline one, or is null.
            val service = reachableServices.iterator().next()
            return service == null || !service.offline
        }
        // With no reachable service, the fallback's reachability decides, or hasReachable when the
        // cache lists no services at all.
        return if (serviceManager.getServiceList().isNotEmpty()) {
            isReachable(serviceManager.fallbackService)
        } else hasReachable
    }

    fun sortServices(pending: Service?, target: java.util.ArrayList<Service>) {
        val reachableServices = getReachableServices(false)
        // pending is added to target if absent before sorting, so it is always placed by
        // ServicesComparator.
        if (pending != null && !target.contains(pending)) {
            target.add(pending)
        }
        target.sortWith(ServicesComparator(reachableServices))
        // Only a reachable pending moves to the front. An unreachable one stays where the sort put
        // it.
        if (pending != null && reachableServices.contains(pending)) {
            target.remove(pending)
            target.add(0, pending)
        }
    }

    companion object {
        fun addToGroup(groups: java.util.HashMap<String, MutableList<Service>>, url: String, s: Service) {
            // Inactive services are skipped. The others are appended to their url's list, created
            // on first use, keeping input order within each group.
            if (s.active) {
                if (!groups.containsKey(url)) {
                    groups[url] = LinkedList<Service>()
                }
                groups[url]?.add(s)
            }
        }
    }

    interface ReachableServicesObserver : Consumer<List<Service>>

    /** A listener that only needs to hear that the reachable list changed. */
    interface Listener : Consumer<Any?>
}
