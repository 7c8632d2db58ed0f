package app.events

/**
 * Sent on ValueRelay.DEFAULT when the cached featured results are dropped (the featured list
 * changed on the server).
 */
class FeaturedInvalidatedEvent
