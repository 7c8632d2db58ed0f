/*
 * On a tap, redraws this row through its holder's adapter, if it has one, and emits a
 * CollectionEvent of kind 3 for the collection on ValueRelay.DEFAULT.
 */
package app.comments2

import android.view.View
import app.bookmarks.CollectionEvent
import reactive.ValueRelay
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionClickListener2(
        val adapterHolder: BookmarkCollectionsAdapter.CollectionHolder,
        val position: Int,
        val collection: Collection) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapterHolder.bindingAdapter?.notifyItemChanged(position)
        ValueRelay.DEFAULT.emit(CollectionEvent(3, collection))
    }
}
