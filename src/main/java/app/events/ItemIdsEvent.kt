package app.events

/**
 * Sent on the event relay when a request returns the ids of the items it touched: the request's
 * key (as the caller gave it) and the ids.
 */
class ItemIdsEvent(val key: String, val ids: IntArray)
