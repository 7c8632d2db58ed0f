/*
 * Handles a click on an article card: based on ServiceUtils.isServiceBusy for the holder's
 * service, it either calls onServiceRequired or opens the card's article with the stored
 * navigation source.
 */
package app.articles.preview

import android.view.View
import pelridor.ArticleListener
import app.activity.Comment
import app.files.ServiceUtils

class ArticleClickListener2(holder: ArticleCardBase, listener: ArticleListener, source: Comment) : View.OnClickListener {

    val holder: ArticleCardBase = holder
    val listener: ArticleListener = listener
    val navigationSource = source

    override fun onClick(view: View) {
        val holder = this.holder
        val listener = this.listener
        // The article opens only when isServiceBusy returns true and both the card and its article
        // exist; otherwise the click calls onServiceRequired or does nothing.
        if (!ServiceUtils.isServiceBusy(holder.service)) {
            listener.onServiceRequired()
        } else {
            val card = holder.articleCard
            if (card != null) {
                val article = card.article
                if (article != null) {
                    listener.openArticle(article, navigationSource)
                }
            }
        }
    }
}
