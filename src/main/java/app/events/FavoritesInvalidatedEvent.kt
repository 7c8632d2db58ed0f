package app.events

/**
 * Sent on ValueRelay.DEFAULT when the cached favourites results are dropped (a favourite changed).
 */
class FavoritesInvalidatedEvent
