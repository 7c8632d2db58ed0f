/*
 * Pairs the newspaper's CID with whether any collection in the list has the id latest-news; an
 * empty list gives false.
 */
package app.api

import app.activity.CollectionList
import com.evsanor.pressreader.android.core.catalog.Newspaper

class LatestNewsCheck(private val newspaper: Newspaper) :
    (CollectionList) -> Pair<String, Boolean> {

    override fun invoke(collections: CollectionList): Pair<String, Boolean> {
        return Pair(
            newspaper.cid,
            collections.firstOrNull { it.id == "latest-news" } != null
        )
    }

}
