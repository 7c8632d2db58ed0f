/*
 * On pull-to-refresh, shows the spinner and swaps in a new feed adapter built from the current
 * feed config and feed mode.
 */
package app.homefeed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evsanor.pressreader.android.reading.nativeflow.adapters.HomeFeedDataProvider
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx

internal class RefreshListener(private val refreshLayout: SwipeRefreshLayoutEx, private val fragment: HomeFeedFragment) : SwipeRefreshLayout.OnRefreshListener {
  override fun onRefresh() {
    refreshLayout.isRefreshing = true
    // The new provider starts with a null service. AdapterRefresher is the Runnable that attaches
    // this adapter and clears the spinner.
    fragment.feedAdapter = HomeFeedFragment.createFeedAdapter(HomeFeedDataProvider(null), ForwardingListener(fragment.articleListener()),
      fragment.feedConfig().styleSettings,
      fragment.feedConfig().contentSettings,
      fragment.feedMode,
      AdapterRefresher(fragment)
    )
  }
}
