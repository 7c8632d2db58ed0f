package app.events

/** Sent on the app's event relay when a service's subscription state has been loaded anew. */
class SubscriptionChangedEvent
