/*
 * Scroll listener that posts false to the view model's refreshing state whenever the list moves
 * vertically.
 */
package app.publications.ui3

import androidx.recyclerview.widget.RecyclerView
import app.publications.hub.SearchViewModel2

class ScrollStateListener(private val viewModel: SearchViewModel2) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Horizontal-only moves and the dy 0 callbacks RecyclerView sends after layout are
        // ignored.
        if (dy != 0) {
            viewModel.refreshing.postValue(false)
        }
    }

}
