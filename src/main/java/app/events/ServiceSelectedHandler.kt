/*
 * Acts as a function on a ServiceSelectedEvent. It updates the statistics provider for the event's
 * service with false, commits, then returns that service unchanged.
 */
package app.events

import app.di.AppComponent3
import com.evsanor.pressreader.android.core.Service

object ServiceSelectedHandler: (ServiceSelectedEvent) -> Service {

    override fun invoke(event: ServiceSelectedEvent): Service {

        AppComponent3.current().statisticsProvider.updateService(event.service, false)
        AppComponent3.current().statisticsProvider.commit()

        return event.service
    }
}
