/*
 * A swipe-to-refresh gesture on the home screen reloads the screen's view model.
 */
package app.publications.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(private val fragment: PublicationsHomeFragment) : SwipeRefreshLayout.OnRefreshListener {

  override fun onRefresh() {
    fragment.viewModel.reload()
  }
}
