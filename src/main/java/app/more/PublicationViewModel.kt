package app.more

import androidx.lifecycle.ViewModel
import app.bus.ReactiveEventBus
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.events.ServiceUserInfoChangedEvent
import com.evsanor.pressreader.android.core.ServiceCache
import app.settings3.AppConfig

/**
 * Exposes three event-driven streams built from the shared event bus, each mapped against the
 * fallback service.
 */
internal class PublicationViewModel(val serviceManager: ServiceCache, val appConfiguration: AppConfig) : ViewModel() {

    init {
        serviceManager.getFallbackService()
    }

    /**
     * Only pair events for activated services pass; each emits the current fallback service, not
     * the event's own.
     */
    val serviceStream = iu.s_2(
        iu.k_2(ReactiveEventBus.DEFAULT.flowOf(ServicePairEvent::class.java)) { it.service.isActivated }
    ) { serviceManager.getFallbackService() }

    /**
     * Flag events pass only when they concern the current fallback service.
     */
    val accountStream = iu.s_2(
        iu.k_2(ReactiveEventBus.DEFAULT.flowOf(ServiceFlagEvent::class.java)) { it.service == serviceManager.getFallbackService() }
    ) { it.service }

    /**
     * Every user-info change passes through, mapped to that service's user info.
     */
    val publicationsStream = iu.s_2(
        ReactiveEventBus.DEFAULT.flowOf(ServiceUserInfoChangedEvent::class.java)
    ) { it.service.userInfo }
}
