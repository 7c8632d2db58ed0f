/*
 * Binds a three-story group card. bind casts the item to ArticleGroupItem and fills slots
 * article1, article2 and article3 with articles 0, 1 and 2 through bindArticle, each with its own
 * display config. No slot gets a line limit.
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

internal class ThreeArticlePlainViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * No state is kept between binds, so there is nothing to release on recycle.
     */
    override fun recycle() {

    }

    override fun bind(service: Service, model: ListItem, listener: ArticleListener, actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
        val item = model as ArticleGroupItem
        val root1 = itemView.findViewById<ViewGroup>(R.id.article1)
        val articles = item.articles
        // A missing lead slot skips articles[0] without stopping the later slots.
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

        // A third article is needed only when the layout has article3.
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleBinder.bindArticle(listener, it, articles[2].article, articles[2].displayConfig)
        }

    }

    companion object {
        val viewType = 0
    }
}
