package app.books5

import app.books2.MyLibrarySingleItem
import io.reactivex.Single
import io.reactivex.Observable

class SyncPairMapper(val owner: BookSyncSource) : (Pair<List<MyLibrarySingleItem>, Set<String>>) -> Single<Unit> {
    override fun invoke(pair: Pair<List<MyLibrarySingleItem>, Set<String>>): Single<Unit> {
        val (items, missingIds) = pair
        // Fetches each missing id and collects the books into one list.
        val fetched = Observable.i(missingIds)
            .g(BookIdFetchMapper(owner))
            .q()
        // Stores new books using the remote items for ownership, then ends the chain with an
        // ignored result.
        val stored = mu.k_2(fetched, SyncItemsAction(owner, items))
        return mu.r_2(stored, ListSinkConsumer)
    }
}
