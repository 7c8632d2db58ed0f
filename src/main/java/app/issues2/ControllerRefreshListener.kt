/*
 * Refreshes the bundle purchase view model on every service event and ignores the event's
 * contents, including null.
 */
package app.issues2

import app.events.ServicePairEvent

class ControllerRefreshListener(
    private val controller: BundlePurchaseViewModel
) : Function1<ServicePairEvent?, Unit> {

    override fun invoke(p1: ServicePairEvent?) {
        controller.refresh()
    }
}
