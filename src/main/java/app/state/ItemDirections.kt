package app.state

/** The player moved to the next item of its list. */
object ITEM_NEXT : PlaybackDirection()

/** The player moved to the previous item of its list. */
object ITEM_PREV : PlaybackDirection()
