/*
 * For a newspaper, loads its owner's collections and emits one pair of its CID and whether they
 * include a latest-news collection. A failure while loading is replaced by CollectionList(0)
 * instead of an error, so a pair is still emitted.
 */
package app.api

import app.activity.CollectionList
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import io.reactivex.Flowable

/** Fetches collections by publication CID */
class CatalogCollectionsFetcher(private val service: Service) : (Newspaper) -> Flowable<Pair<String, Boolean>> {

    override fun invoke(newspaper: Newspaper): Flowable<Pair<String, Boolean>> {
        return fetchProfileCollections(service, newspaper.cid)
            .onErrorReturnItem(CollectionList(0))
            .toFlowable()
            .map(LatestNewsCheck(newspaper))
    }

}
