/*
 * UI actions that request an analytics event for a card, an action and a home tab, plus a no-op
 * marker.
 */
package app.homefeed

import analytics3.AnalyticsTracker
import app.base.UiAction

sealed interface TrackingEvent : UiAction {
  data class OnTrackAnalyticsEvent(
    val card: AnalyticsTracker.CardType,
    val action: AnalyticsTracker.CardAction,
    val context: AnalyticsTracker.HomeTab,
  ) : TrackingEvent

  object NoOpTrackingEvent : TrackingEvent
}
