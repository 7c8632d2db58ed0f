/*
 * Data class pairing a Service with a SubscriptionState, and both fields decide equality.
 */
package app.events

import app.core.SubscriptionState
import com.evsanor.pressreader.android.core.Service

data class UserSubscriptionLoadedEvent(
    val service: Service,
    val status: SubscriptionState
)
