package app.flags

import app.di.AppContext
import app.events.ServiceFlagEvent
import io.reactivex.functions.Consumer

/**
 * The app's handler of a removed service (ServiceCache.removeService emits the event): when a
 * signed-in account is signed out for good (not kept to be restored), the analytics trackers
 * learn of the sign-out.
 */
class ServiceFlagHandler : Consumer<ServiceFlagEvent> {

    override fun accept(event: ServiceFlagEvent) {
        if (event.service.isRegisteredUser && !event.flag) {
            AppContext.current().eventStorage.onSignOut()
        }
    }
}
