/*
 * On each ServicePairEvent, asks the splash host whether login should show and, if so, opens
 * authorization; the event's content is ignored.
 */
package app.main

import app.events.ServicePairEvent
import com.evsanor.pressreader.android.oem.SplashViewModel

class LoginCheckHandler(private val host: SplashViewModel) : (ServicePairEvent) -> Unit {
    override fun invoke(event: ServicePairEvent) {
        if (host.shouldShowSplashLogin()) {
            SplashViewModel.showAuthorization(host)
        }
    }
}
