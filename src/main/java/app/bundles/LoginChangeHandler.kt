package app.bundles

import app.core.Resource
import app.events.ServiceFlagEvent

/**
 * Handles a service flag event for the current service. It disposes both combined subscriptions
 * and every pending load, then resets all four states to Idle.
 */
class LoginChangeHandler(val manager: BundleManager) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        val evt = event as ServiceFlagEvent
        if (manager.currentService == evt.service) {
            // A null service makes the next refresh treat any service as changed, so all states
            // and subscriptions are rebuilt.
            manager.currentService = null
            manager.serviceDisposable?.let { it.dispose() }
            manager.serviceDisposable = null
            manager.bundlesDisposable?.let { it.dispose() }
            manager.bundlesDisposable = null
            manager.disposables.clear()

            manager.bundlesState.onNext(Resource.Idle(false))
            manager.newspapersState.onNext(Resource.Idle(false))
            manager.refreshState.onNext(Resource.Idle(false))
            manager.bundlesWithNewspapersState.onNext(Resource.Idle(false))
        }
    }
}
