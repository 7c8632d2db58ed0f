/*
 * Holder for one table-of-contents row that caches its title and pages TextViews. Either view is
 * null when the inflated layout lacks that id.
 */
package app.toc

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R

class TocItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val titleView: TextView? = itemView.findViewById(R.id.title)
    val pagesView: TextView? = itemView.findViewById(R.id.pages)

    companion object {
        const val VIEW_TYPE = 0
    }
}
