/*
 * Forwards a swipe-to-refresh gesture to the forced refresh of the HomeFeedFragment view model.
 */
package app.home2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(private val owner: HomeFeedFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        owner.viewModel.onForceRefresh()
    }
}
