/*
 * Recomputes which services are reachable in the background and stores the result in the shared
 * ServiceReachability. run groups active services by server URL. It tests offline, non-opted-out
 * groups first, then online groups, then opted-out offline groups, moving to a later tier only
 * when every earlier tier yields nothing. The shared list is replaced, observers are notified and
 * a forced refresh is made only when the id sum of the new set differs from the old one. refresh
 * then updates hasReachable.
 */
package app.core

import android.text.TextUtils
import app.api.BaseUrlLoader
import app.api.HttpRequestHelper
import com.evsanor.pressreader.android.core.Service
import logging.Logger2
import app.services.db.ServiceStore
import kotlin.math.abs

internal class ReachabilityCheckTask(private val reachability: ServiceReachability, private val force: Boolean) : ThreadPool.CancellableTask() {
    override fun run() {

        // Only the first run (lastRun still 0) seeds the list with every known service, so its id
        // sum starts from the full set.
        if (reachability.lastRun == 0L) synchronized(reachability.reachableServices) { reachability.reachableServices.addAll(reachability.serviceManager.getServiceList()) }

        reachability.lastRun = System.currentTimeMillis()

        // Id sums act as the change marker. For example, ids 3 and 7 give 10, and a new set that
        // also sums to 10 leaves the list and observers untouched.
        var initial: Long = 0
        synchronized(reachability.reachableServices) {
            for (s in reachability.reachableServices)
                initial += s.serviceId
        }

        // Zeroing lastFetch makes the closing refresh(false) pass its five-minute check.
        if (force) reachability.lastFetch = 0
        val reachable = ArrayList<Service>()

        if (NetworkUtils.isNetworkConnected()) {
            val allServices = reachability.serviceManager.getServiceList()
            val toFetch = HashMap<String, MutableList<Service>>()
            val offlineOptout = HashMap<String, MutableList<Service>>()
            val onlineOptout = HashMap<String, MutableList<Service>>()

            // Services are grouped by server url; groups are checked in order of preference
            for (s in allServices) {
                val url = HttpRequestHelper.getServerUrl(s)
                if (!s.offline) {
                    ServiceReachability.addToGroup(onlineOptout, url!!, s)
                    continue
                } else if (s.optOut) {
                    ServiceReachability.addToGroup(offlineOptout, url!!, s)
                    continue
                }

                ServiceReachability.addToGroup(toFetch, url!!, s)
            }

            // A true force makes collectReachable accept a group only on a live answer, not on a
            // recent update.
            reachability.collectReachable(reachable, toFetch, force)
            if (reachable.isEmpty()) reachability.collectReachable(reachable, onlineOptout, force)
            if (reachable.isEmpty()) reachability.collectReachable(reachable, offlineOptout, force)
        }

        var total: Long = 0
        for (s in reachable)
            total += s.serviceId
        val logger = Logger2
        logger.tag("ServiceReachability")
        logger.log("reachable: $reachable")
        if (initial != total) {
            synchronized(reachability.reachableServices) {
                reachability.reachableServices.clear()
                reachability.reachableServices.addAll(reachable)
            }
            reachability.notifyChanged()
            logger.tag("ServiceReachability")
            logger.log("reachable notifyChanged")
            refresh(true)
        }
        for (s in reachable) {
            // A fetch failure is logged, and the remaining services are still handled.
            if (s.offline && TextUtils.isEmpty(s.onlineViewUrl)) {
                try {
                    s.onlineViewUrl = BaseUrlLoader.fetchBaseUrl(s)
                    ServiceStore.save(s)
                } catch (error: Throwable) {
                    Logger2.logError(error)
                }

            }
        }
        refresh(false)
    }

    fun refresh(checkDirectLinks: Boolean) {
        // For example, a lastFetch 400000 ms ago passes, while one 200000 ms ago passes only when
        // checkDirectLinks is true.
        if (checkDirectLinks || abs(System.currentTimeMillis() - reachability.lastFetch) > 300000L) {
            reachability.lastFetch = System.currentTimeMillis()
            reachability.hasReachable = NetworkUtils.isNetworkConnected() && reachability.reachabilityService.isReachable(10000, null)
        }
    }
}
