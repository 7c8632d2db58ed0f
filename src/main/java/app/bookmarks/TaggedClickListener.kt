/*
 * Click handler that switches on type. Type 0 toggles an EditBookmarkDialog between its
 * create-label view and its list, and any other type runs the loader of the StorageItem in data.
 */
package app.bookmarks

import android.view.View
import app.menu.StorageItem

class TaggedClickListener(
    private val type: Int,
    private val data: Any?
): View.OnClickListener {

    override fun onClick(v: View?)
    {
        when (type) {
            adapterForItem -> {
                val dialog = data as EditBookmarkDialog
                // A visible create-label view means this tap returns to the list.
                if (dialog.createLabel.visibility == View.VISIBLE) {
                    dialog.hideKeyboardAndShowList()
                } else {
                    dialog.showCreateLabel()
                }
            }
            else -> {
                val item = data as StorageItem
                item.loader.execute()
            }
        }
    }

    companion object {
        private const val adapterForItem = 0
        /**
         * Public value 1, which lands in the else branch.
         */
        const val fragmentOrder = 1
    }
}
