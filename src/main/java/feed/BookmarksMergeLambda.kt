package feed

import app.catalog.items2.ListItem
import app.core.NetworkUtils

class BookmarksMergeLambda internal constructor(private val result: List<ListItem>,
                                                private val feed: BookmarksFeed) : (List<ListItem>) -> zt.l_2<List<ListItem>> {

  override fun invoke(flowBlocks: List<ListItem>): zt.l_2<List<ListItem>> {
    // Offline, layout lookup and image preloading are skipped and the blocks pass straight
    // through.
    return if (NetworkUtils.isNetworkConnected()) {
      // The prefetch runs as a callable on the given scheduler instead of the calling thread.
      lu.p_2(PrefetchLayoutsCallable(result, feed, flowBlocks)).o(au.a_2.a())
    } else {
      zt.l_2.j(flowBlocks)
    }
  }
}
