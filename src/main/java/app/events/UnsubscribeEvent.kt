package app.events

/** Sent on the app's event relay once the user has cancelled a subscription, so lists of subscribed titles reload. */
class UnsubscribeEvent
