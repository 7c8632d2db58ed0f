/*
 * Runs on the main thread once showMenu's combined collections load has completed. It copies the
 * popup's freshly loaded page sets into the article. It then updates the save row: bookmark state,
 * a title with the earliest save date, an optional collections subtitle, and a Delete row when the
 * list shows bookmarks. Finally it asks the menu list's adapter to redraw.
 */
package app.article3

import io.reactivex.functions.Action
import android.content.res.Resources
import android.text.TextUtils
import android.widget.BaseAdapter
import android.widget.ListView
import app.activity.Contributor
import app.menu.StorageItem
import app.article2.Article
import com.evsanor.nationalpost.android.R
import java.util.Date

class SavedPageSetUpdater(
    val popup: SmartPopupWindow,
    val pageSet: Article,
    val items: ArrayList<StorageItem>,
    val resources: Resources
) : Action {
    override fun run() {
        // popup.pageSets was just refilled by loadPageSets inside showMenu's zip, so the article
        // gets the list that the load produced.
        pageSet.setCollections(popup.pageSets)
        if (popup.saveItem != null) {
            popup.saveItem!!.setBookmarked(pageSet.hasSelections())

            if (pageSet.hasSelections()) {
                val pageSets = Contributor.joinNames(popup.pageSets)
                // earliest save date, but never later than now
                var savedAt = Date()
                for (contributor in popup.pageSets!!) {
                    if (contributor.createdAt.before(savedAt)) {
                        savedAt = contributor.createdAt
                    }
                }
                popup.saveItem!!.title = popup.themedContext.getString(
                    R.string.page_set_saved, popup.dateFormat.format(savedAt)
                )
                if (popup.appSettings.featureFlags.collectionsEnabled) {
                    popup.saveItem!!.subtitle =
                        if (TextUtils.isEmpty(pageSets)) ""
                        else
                            popup.themedContext.getString(R.string.collections) + ": " + pageSets
                }

                // items is the row list showMenu built. The Delete row goes at index size - 1,
                // just before the current last row: with 5 rows it lands at index 4.
                if (popup.listType === ArticleOrigin.Bookmarks) {
                    items.add(
                        items.size - 1,
                        StorageItem(
                            0,
                            R.drawable.ic_bookmark_delete,
                            resources.getString(R.string.btn_delete), null,
                            ProcessingDialogCallback(popup, pageSet)
                        )
                    )
                }
            }
            ((popup.contentView as ListView).adapter as BaseAdapter).notifyDataSetChanged()
        }
    }
}
