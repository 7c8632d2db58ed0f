package app.reading

import app.activity.CollectionData

/**
 * A saved page set was taken out of the bookmarks, posted on the app's relay: the bookmarks screen
 * drops it from its list.
 */
class ReadingEndEvent(@JvmField val item: CollectionData)
