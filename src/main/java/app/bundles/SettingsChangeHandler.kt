package app.bundles

import app.events.ServicePairEvent

/**
 * Refreshes the bundle manager on service pair events whose service is entitled; all other events
 * are ignored.
 */
class SettingsChangeHandler(val manager: BundleManager) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        if ((event as ServicePairEvent).service.entitled) {
            manager.refresh()
        }
    }
}
