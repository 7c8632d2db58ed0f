package splash

import app.api.SubscriptionApi
import app.core.SubscriptionState
import app.gallery.ServiceCursorHelper
import java.util.concurrent.Callable

/**
 * Fetches the current service's subscription state from the server (blocking: run it off the
 * main thread).
 */
class SubscriptionStateSource : Callable<SubscriptionState> {
    override fun call(): SubscriptionState? = SubscriptionApi.fetchSubscriptionStatus(ServiceCursorHelper.currentService())
}
