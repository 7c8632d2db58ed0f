/*
 * Lists the user's collections on top of BookmarkCollectionsAdapter, which receives every
 * constructor argument unchanged, using the label-list row layout and the my-collections title.
 * Its holder hides the selection box on each bind. A tap on a row's content emits a
 * CollectionEvent of kind 4 on ValueRelay.DEFAULT through the onContentClick override.
 */
package app.comments2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activity.CollectionItem
import app.bookmarks.CollectionEvent
import reactive.ValueRelay
import app.article2.Issue
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

open class CollectionsAdapter(collection: List<Collection?>?,
                         pages: Issue,
                         selectedPageNumbers: Set<Int>?,
                         pageSetData: CollectionItem,
                         initializeWithDummyCollections: Boolean) : BookmarkCollectionsAdapter(collection, pages, selectedPageNumbers, pageSetData, initializeWithDummyCollections) {

    final override fun createCollectionHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return CollectionViewHolder(
            inflater.inflate(R.layout.labels_list_label, parent, false)
        )
    }

    final override fun getTitleRes(): Int {
        return R.string.my_collections
    }

    inner class CollectionViewHolder(itemView: View) : CollectionHolder(itemView) {
        override fun bind(position: Int) {
            super.bind(position)

            // Set after super.bind, so the box stays hidden whatever the base bind set.
            selectionBox.visibility = View.GONE
        }

        override fun onContentClick(collection: Collection) {
            ValueRelay.DEFAULT.emit(CollectionEvent(4, collection))
        }
    }

    /**
     * Gives the runtime class name, a fixed label and the current item count.
     */
    final override fun toString(): String {
        val builder = StringBuilder().append(" Adapter ").append(javaClass.name)
        builder.append(" CollectionsAdapter")
        builder.append(" Count ").append(itemCount)
        return builder.toString()
    }
}
