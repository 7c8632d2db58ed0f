package mylibraryevents

/**
 * Sent on the event relay when the library starts loading its items; the library screen shows its
 * loading state until the items are processed.
 */
class LoadingStartedEvent
