/*
 * Decides whether a service can be reached. Without a network connection the answer is always
 * false. An app mode flagged always-reachable skips pinging; otherwise up to two pings are tried,
 * the second with a longer timeout. Services marked offline get a first timeout of at least 1000
 * and a second of 5000, while other services keep the caller's timeout and then get 30000.
 */
package app.api

import timber.log.Timber

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.ResponseException

import app.core.NetworkUtils
import app.settings3.AppConfig as AppConfiguration
import app.api.HttpRequestHelper as ServiceRequest

class ConnectivityChecker(appConfiguration: AppConfiguration) {
    val alwaysReachable = appConfiguration.appMode.alwaysReachable
    
    fun isReachable(timeout: Int, service: Service?): Boolean {
        if (!NetworkUtils.isNetworkConnected()) {
            return false
        }

        val isOffline = service?.offline ?: false
        // Example: offline with timeout 300 pings at 1000 then 5000; online with 300 pings at 300
        // then 30000.
        val pingTimeout = if (isOffline) timeout.coerceAtLeast(1000) else timeout
        val secondPing = if (isOffline) 5000 else 30000

        // Short-circuits, so the second ping is sent only when the first one fails.
        return alwaysReachable ||
            pingService(pingTimeout, service) ||
            pingService(secondPing, service)
    }

    companion object {
        fun pingService(timeout: Int, service: Service?): Boolean {
            // Sent without authentication or client info, and the same timeout is passed for both
            // of the first two arguments.
            val request = ServiceRequest("ping", false).apply {
                useAuthentication = false
                sendClientInfo = false
            }
            return try {
                request.sendRequest(timeout, timeout, service, null)
                true
            } catch (e: ResponseException) {
                // the service answered, so it is reachable
                Timber.e(e)
                true
            } catch (e: Exception) {
                Timber.e(e)
                false
            }
        }
    }
}
