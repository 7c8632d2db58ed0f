/*
 * Acts as a function on a ServiceDeselectedEvent. It updates the statistics provider for the
 * event's service with false, commits, then returns that same service.
 */
package app.events

import app.di.AppComponent3
import com.evsanor.pressreader.android.core.Service

object ServiceDeselectedHandler: (ServiceDeselectedEvent) -> Service {
    override fun invoke(event: ServiceDeselectedEvent): Service {
        AppComponent3.current().statisticsProvider.updateService(event.service, false)
        AppComponent3.current().statisticsProvider.commit()

        return event.service
    }
}
