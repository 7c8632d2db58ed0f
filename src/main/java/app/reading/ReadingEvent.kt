package app.reading

import app.activity.CollectionData

/**
 * A saved page set now stands in these bookmark collections (their ids), posted on the app's
 * relay: the bookmarks screen keeps it listed only while one of them is the collection it shows.
 */
class ReadingEvent(@JvmField val item: CollectionData, @JvmField val collections: Set<String>)
