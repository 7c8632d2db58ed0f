/*
 * Turns a click into one of two actions, picked by the type code given at construction. Code 0
 * treats the two arguments as a toolbar and an anchor view, and shows a radio menu popup of the
 * toolbar's items. Any other code treats them as collection data and an article listener, and
 * opens the newspaper described by the collection's first item. The arguments are cast only at
 * click time, so wrong types fail then.
 */
package app.publications.ui3

import android.view.View
import app.activity.CollectionData
import app.activity.IssueDate
import logging.Logger2
import app.logging.Dialog2
import app.menu.RadioMenuAdapter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import pelridor.ArticleListener

class ActionClickListener(
    private val type: Int,
    private val firstArg: Any,
    private val secondArg: Any,
): View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val listener = firstArg as PublicationsListToolbar
                val anchor = secondArg as View
                val popup = Dialog2.create(listener.context)
                // ArrayList copies toolbarItems, so the adapter keeps the list as it was at this
                // click.
                popup.setAdapter(RadioMenuAdapter(listener.context, ArrayList(listener.toolbarItems)))
                popup.anchorView = anchor
                popup.show()
                // The popup is kept on the toolbar, so the toolbar still holds it after this
                // method returns.
                listener.bannerOpenBookHelper = popup
            }
            else -> {
                val items = firstArg as CollectionData
                val listener = secondArg as ArticleListener
                try {
                    val mLatestModernPublication = items.items[0] as IssueDate
                    val publicationDateInfo = NewspaperInfo().apply {
                        name = mLatestModernPublication.day
                        // The region text is parsed with COMPACT_DATE_FORMAT to give the date.
                        date = IssueDate.COMPACT_DATE_FORMAT.parse(mLatestModernPublication.region)
                        flags = mLatestModernPublication.version
                    }
                    listener.openNewspaper(publicationDateInfo)
                } catch (e: Exception) {
                    Logger2.d(e)
                }
            }
        }
    }
}
