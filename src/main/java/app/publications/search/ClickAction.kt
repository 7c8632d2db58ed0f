/*
 * Click handler whose type code chooses how its untyped self, item and url arguments are read: 0
 * forwards a banner's id and action URL to the banner adapter's listener, and any other value
 * sends an article action built from the item's type, the section header's title, the publication
 * cid and its latest issue date.
 */
package app.publications.search

import android.view.View
import app.articles.preview.SectionHeaderViewHolder
import app.catalog.items2.PublicationItem2
import app.catalog.items2.TypedItem
import com.evsanor.pressreader.android.publications.model.HubItem
import pelridor.ArticleActionListener
import pelridor.ArticleListener

class ClickAction(
    private val self: Any,
    private val item: Any,
    private val url: Any,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Callers must pair the type with matching objects; a mismatch throws ClassCastException
        // at click time, not at construction.
        when (type) {
            0 -> {
                self as HubBannerAdapter
                item as HubItem.BrazeBanner
                url as String
                self.listener?.onBannerAction(item.id, url)
            }

            else -> {
                self as ArticleListener
                item as TypedItem
                url as SectionHeaderViewHolder
                (self as ArticleActionListener).onAction(
                    item.type,
                    url.title,
                    (item as PublicationItem2).cid,
                    item.latestIssueDate
                )
            }
        }
    }

}
