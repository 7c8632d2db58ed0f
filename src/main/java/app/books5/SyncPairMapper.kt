package app.books5

import app.books2.MyLibrarySingleItem
import io.reactivex.Single
import io.reactivex.Observable

class SyncPairMapper(val owner: BookSyncSource) : (Pair<List<MyLibrarySingleItem>, Set<String>>) -> Single<Unit> {
    override fun invoke(pair: Pair<List<MyLibrarySingleItem>, Set<String>>): Single<Unit> {
        val (items, missingIds) = pair
        // Fetches each missing id and collects the books into one list.
        val fetched = Observable.fromIterable(missingIds)
            .flatMapSingle(BookIdFetchMapper(owner))
            // A failed fetch comes as a Book with no content; it is not stored.
            .filter { book -> book.content != null }
            .toList()
        // Stores new books using the remote items for ownership, then ends the chain with an
        // ignored result.
        val stored = fetched.doOnSuccess(SyncItemsAction(owner, items))
        return stored.map(ListSinkConsumer)
    }
}
