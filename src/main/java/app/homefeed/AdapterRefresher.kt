/*
 * Reattaches the fragment's current feed adapter to its list and turns off the pull-to-refresh
 * indicator.
 */
package app.homefeed

internal class AdapterRefresher(private val fragment: HomeFeedFragment) : Runnable {
  override fun run() {
    fragment.recyclerView?.setAdapter(fragment.feedAdapter)
    fragment.binding?.holder?.pullLayout?.isRefreshing = false
  }
}
