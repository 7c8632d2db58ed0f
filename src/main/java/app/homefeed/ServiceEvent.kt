/*
 * Service events: one carries a provided service pair, and the other is a no-op marker.
 */
package app.homefeed

import app.base.PaymentStateItem
import app.events.ServicePairEvent

sealed interface ServiceEvent : PaymentStateItem {
  data class ServiceProvidedState(
    val service: ServicePairEvent,
  ) : ServiceEvent

  object NoOpServiceEvent : ServiceEvent
}
