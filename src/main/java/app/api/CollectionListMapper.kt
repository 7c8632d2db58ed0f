/*
 * Turns a (profile id, collections JSON array) pair into a CollectionList whose nextPageToken is
 * set to the pair's first value.
 */
package app.api

import app.activity.CollectionList
import com.google.gson.JsonElement

object CollectionListMapper : (Pair<*, *>) -> CollectionList {

    override fun invoke(pair: Pair<*, *>): CollectionList {
        val collections = CollectionList.parseCollections((pair.second as JsonElement).asJsonArray)
        collections.nextPageToken = pair.first as String
        return collections
    }
}
