package app.events

/**
 * Posted on the event relay once the catalog has been stored again, so that screens showing
 * catalog titles can reload them.
 */
class CatalogUpdatedEvent
