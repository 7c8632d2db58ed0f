/*
 * On swipe refresh, sets the collections state to idle and then fetches the collections again.
 */
package app.home2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.Resource

class RefreshListener2(private val owner: MultipleRssHomeFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val fragment: BaseHomeFragment = owner
        fragment.viewModel.collectionsViewModel.apply {
            // Resetting first clears the old state before the new fetch.
            collectionsState.value = Resource.Idle()
            fetchCollections()
        }
    }
}
