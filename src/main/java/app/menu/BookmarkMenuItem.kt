package app.menu

import app.di.AppComponent3
import com.evsanor.nationalpost.android.R

class BookmarkMenuItem(
    title: String?, subtitle: String, action: AbstractLoader?
) : StorageItem(R.drawable.ic_bookmark, title, action) {
    /**
     * Set at construction; the article popup replaces it with the collections the article is
     * saved in once they load.
     */
    var subtitle: String? = null

    init {
        this.subtitle = subtitle
        this.layoutRes = R.layout.menu_list_item_two_line
        // The description takes priority over the title as the row's content description in
        // MenuAdapter.
        this.description =
            AppComponent3.current().appContext.getResources().getString(R.string.save_to_collection)
    }

    /**
     * When the bookmark is set, the filled icon is shown with the primary tint. Otherwise the
     * outline icon uses the default on-secondary color.
     */
    fun setBookmarked(bookmarked: Boolean) {
        this.iconRes = if (bookmarked) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
        this.iconTint = if (bookmarked) R.color.colorPrimary else R.color.colorOnSecondary
    }
}
