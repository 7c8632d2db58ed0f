/*
 * Runs after base processing and decides whether to prefetch article layouts. Online,
 * PrefetchLayoutsCallable runs on the io scheduler over the raw items. Offline, the blocks are
 * emitted at once. Either way the emitted list is flowBlocks.
 */
package feed

import app.catalog.items2.ListItem
import app.core.NetworkUtils
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class BookmarksMergeLambda internal constructor(private val result: List<ListItem>,
                                                private val feed: BookmarksFeed) : Function<List<ListItem>, Observable<List<ListItem>>> {

  override fun apply(flowBlocks: List<ListItem>): Observable<List<ListItem>> {
    return if (NetworkUtils.isNetworkConnected()) {
      Observable.fromCallable(PrefetchLayoutsCallable(result, feed, flowBlocks)).subscribeOn(Schedulers.io())
    } else {
      Observable.just(flowBlocks)
    }
  }
}
