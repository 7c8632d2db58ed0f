/*
 * Turns a tap on a page set row into a page set click, wrapping the page set with the holder's
 * service as read at tap time.
 */
package app.articles.preview

import android.view.View
import app.activity.CollectionData
import app.activity.CollectionItem
import pelridor.ArticleListener

class PageSetClickListener(
    private val listener: ArticleListener,
    private val pageSet: CollectionData,
    private val holder: PageSetViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.onPageSetClick(CollectionItem(pageSet, holder.service), holder.service)
    }
}
