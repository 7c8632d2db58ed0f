/*
 * Returns an online token from the fallback service, or an empty string when there is no fallback
 * service or it is not reachable, rather than throwing.
 */
package app.api

import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.net.AuthService

import app.core.ServiceReachability

class OnlineTokenProvider(val serviceManager: ServiceCache,
                          val serviceReachability: ServiceReachability) {

    fun getOnlineToken(): String {

        val service = serviceManager.getFallbackService()

        return if (service != null && serviceReachability.isReachable(service)) {
             AuthService.getOnlineToken(service)
        } else
            ""
    }
}
