/*
 * Reports a see-all click with the item type and the header's label view; the listener must be an
 * ArticleActionListener, or the cast throws.
 */
package app.articles.preview

import android.view.View
import app.catalog.items2.TypedItem.ItemType
import pelridor.ArticleActionListener
import pelridor.ArticleListener

class SeeAllClickListener(val listener: ArticleListener, val type: ItemType, val header: ArticleSectionViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        (listener as ArticleActionListener).onSectionClick(type, header.label, null, null)
    }

}
