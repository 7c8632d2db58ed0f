/*
 * Binds a three-story group card. bind casts the item to ArticleGroupItem and fills slots article1
 * and article2 through bindArticle with no limit. It then binds the third article into article3
 * through bindArticleWithLineLimit with 13 lines, and every article keeps the display config
 * stored beside it.
 */
package holders

import android.view.View
import android.view.ViewGroup
import app.articles.preview.ArticleBinder
import app.articles.preview.BaseViewHolder
import app.catalog.items2.ArticleGroupItem
import app.catalog.items2.ListItem
import app.pagepreview.LayoutSize
import app.article3.ArticleOrigin
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pelridor.ArticleListener
import pdf.PdfDocumentController

internal class ThreeArticleTypedViewHolder(itemView: View) : BaseViewHolder(itemView) {

    override fun recycle() {

    }

    override fun bind(service: Service, model: ListItem, listener: ArticleListener, actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
        val item = model as ArticleGroupItem
        // Slots are bound in order 1, 2, 3, each only if its view is found, so a missing slot
        // skips only its own article.
        val root1 = itemView.findViewById<ViewGroup>(R.id.article1)
        val articles = item.articles
        root1?.let {
            ArticleBinder.bindArticle(
                    listener,
                    it,
                    articles[0].article,
                    articles[0].displayConfig)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleBinder.bindArticle(listener, it, articles[1].article, articles[1].displayConfig)
        }

        // The third slot is the only limited one here, at 13 lines.
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleBinder.bindArticleWithLineLimit(listener, it, articles[2].article, 13,
                    articles[2].displayConfig)
        }

    }

    companion object {
        val viewType = 0
    }
}
