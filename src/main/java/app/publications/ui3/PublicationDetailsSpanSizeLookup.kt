/*
 * Grid span lookup for the publication details list: view types 14 and 15, and type 16 when the
 * adapter is a PublicationDetailsGridAdapter, fill the whole row; everything else takes one
 * column.
 */
package app.publications.ui3

import androidx.recyclerview.widget.GridLayoutManager
import app.publications.search.PublicationDetailsGridAdapter
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class PublicationDetailsSpanSizeLookup(private val detailsView: PublicationDetailsView, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val adapter = detailsView.itemsRecycler.adapter
        // With no adapter the view type is null, so the item gets one span.
        val viewType = adapter?.getItemViewType(position)
        // these view types take the whole row
        return if (viewType == 14 || viewType == 15
            || (adapter is PublicationDetailsGridAdapter && viewType == 16)) {
            // With spanCount 3, a type-14 row gets 3 spans while each publication cell gets 1.
            spanCount
        } else {
            1
        }
    }

}
