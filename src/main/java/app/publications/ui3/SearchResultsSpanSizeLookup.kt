/*
 * Grid span lookup for book search results: view types 25 and 16 fill all spanCount columns, while
 * every other item, including any item when there is no adapter, takes one column.
 */
package app.publications.ui3

import androidx.recyclerview.widget.GridLayoutManager
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView

class SearchResultsSpanSizeLookup(private val searchResultsView: SearchResultsBooksView, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val viewType = searchResultsView.itemsRecycler.adapter?.getItemViewType(position)
        // these view types take the whole row
        return if (viewType == 25 || viewType == 16) {
            spanCount
        } else {
            1
        }
    }
}
