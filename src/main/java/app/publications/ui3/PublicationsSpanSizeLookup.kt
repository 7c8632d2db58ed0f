/*
 * Gives the whole row to the full-width item types and one span to every other item in the search
 * results grid.
 */
package app.publications.ui3

import androidx.recyclerview.widget.GridLayoutManager
import app.publications.search.SearchResultsPublicationsAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView

class PublicationsSpanSizeLookup(private val view: SearchResultsPublicationsView, private val spanCount: Int): GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = view.itemsRecycler.adapter
        val viewType = adapter?.getItemViewType(position)
        // View type 25, and type 16 in the publications adapter, take the whole row
        val emptyStateView = viewType != null && viewType == 25
        val shimmerItem = adapter is SearchResultsPublicationsAdapter && viewType == 16
        return if (emptyStateView || shimmerItem) spanCount else 1
    }
}
