/*
 * Reports a header image click as a section-link click with the item type and that image; the
 * listener must be an ArticleActionListener.
 */
package app.articles.preview

import android.view.View
import app.catalog.items2.TypedItem.ItemType
import pelridor.ArticleActionListener
import pelridor.ArticleListener

class SectionHeaderLinkClickListener(val listener: ArticleListener, val type: ItemType, val header: ArticleSectionViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        (listener as ArticleActionListener).onSectionLinkClick(type, header.image)
    }

}
