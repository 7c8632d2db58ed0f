/*
 * View model that holds the service cache and app config and exposes streams of events from the
 * shared relay.
 */
package app.more

import androidx.lifecycle.ViewModel
import reactive.ValueRelay
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.events.ServiceUserInfoChangedEvent
import com.evsanor.pressreader.android.core.ServiceCache
import app.settings3.AppConfig

class PublicationViewModel(val serviceManager: ServiceCache, val appConfiguration: AppConfig) : ViewModel() {

    init {
        serviceManager.fallbackService
    }

    /**
     * Emits the current fallback service for each activated-service pair event, not the service
     * carried by the event.
     */
    val serviceStream = ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java)
        .filter { it.service.isActivated }
        .map { serviceManager.fallbackService }

    /**
     * Passes only flag events whose service is the fallback service, then emits that service.
     */
    val accountStream = ValueRelay.DEFAULT.flowOf(ServiceFlagEvent::class.java)
        .filter { it.service == serviceManager.fallbackService }
        .map { it.service }

    /**
     * Emits the user info of whichever service changed, with no filtering.
     */
    val publicationsStream = ValueRelay.DEFAULT.flowOf(ServiceUserInfoChangedEvent::class.java)
        .map { it.service.userInfo }
}
