package app.bookmarks

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * An action on a bookmark collection, posted on the app's relay: 0 delete, 1 new, 3 edit, 4 open,
 * 5 selection changed (EditBookmarkDialog and the collections screens act on them).
 */
class CollectionEvent(@JvmField val action: Int, @JvmField val collection: Collection?)
