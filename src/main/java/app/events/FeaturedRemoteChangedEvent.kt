package app.events

/**
 * Sent on ValueRelay.DEFAULT when the featured publications changed on the server.
 */
class FeaturedRemoteChangedEvent
