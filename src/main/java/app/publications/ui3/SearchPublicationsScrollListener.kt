/*
 * Sets the view model's refreshing flag to false on any scroll with vertical movement.
 */
package app.publications.ui3

import androidx.recyclerview.widget.RecyclerView
import app.publications.hub.SearchViewModel2

class SearchPublicationsScrollListener(private val model: SearchViewModel2) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) {
           model.refreshing.postValue(false)
        }
    }
}
