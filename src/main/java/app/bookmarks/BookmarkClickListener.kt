package app.bookmarks

import android.view.View
import app.menu.StorageItem

/**
 * A tap on a bookmark row of a popup menu (kind 2, the only kind the menus use) runs the item's
 * action: saving the article or page set to a collection.
 */
class BookmarkClickListener(private val kind: Int, private val item: StorageItem) : View.OnClickListener {
    override fun onClick(view: View) {
        item.loader?.execute()
    }
}
