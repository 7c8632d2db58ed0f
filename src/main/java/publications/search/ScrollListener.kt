/*
 * Hides the search field's keyboard on any vertical scroll of the results; horizontal-only scrolls
 * leave it open.
 */
package publications.search

import androidx.recyclerview.widget.RecyclerView

class ScrollListener(private val fragment: PublicationsSearchFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) {
            fragment.binding.searchSearch.hideKeyboard()
        }
    }
}
