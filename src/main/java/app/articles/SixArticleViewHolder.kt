/*
 * Binds six articles of an ArticleGroupItem into slot views article1 to article6. Slots one and
 * two are bound with ArticleBinder.bindArticleWithLineLimit at a limit of 9, and slots three to
 * six use bindArticle. Every call passes the shared listener and the entry's display config. The
 * holder carries no state between binds, and onRecycle is empty.
 */
package app.articles

import android.view.View
import android.view.ViewGroup
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pdf.PdfDocumentController
import app.article3.ArticleOrigin
import app.articles.preview.ArticleBinder
import app.articles.preview.BaseViewHolder
import app.catalog.items2.ArticleGroupItem
import app.catalog.items2.ListItem
import app.catalog.items2.ArticleItem
import app.pagepreview.LayoutSize
import pelridor.ArticleListener

class SixArticleViewHolder(itemView: View) : BaseViewHolder(itemView) {

    @Override
    override fun onRecycle() {
    }

    @Override
    override fun bind(
        service: Service,
        model: ListItem,
        listener: ArticleListener,
        actionHandler: PdfDocumentController?,
        articlePreviewLayoutManager: LayoutSize,
        mode: ArticleOrigin
    ) {
        // Unchecked downcast: a ListItem that is not an ArticleGroupItem throws ClassCastException
        // before any slot is bound.
        val item = model as ArticleGroupItem
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        val articles: List<ArticleItem> = item.articles
        // Indexing happens inside each null check, so the list length must cover only the slots
        // the layout defines; with all six slots and five articles, the bind fails at articles[5]
        // after the first five slots are already filled.
        if (article1 != null) {
            ArticleBinder.bindArticleWithLineLimit(
                listener,
                article1,
                articles[0].article,
                9,
                articles[0].displayConfig
            )
        }
        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        if (article2 != null) {
            ArticleBinder.bindArticleWithLineLimit(
                listener,
                article2,
                articles[1].article,
                9,
                articles[1].displayConfig
            )
        }
        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)
        if (article3 != null) {
            // Slots three to six take no line limit.
            ArticleBinder.bindArticle(listener, article3, articles[2].article, articles[2].displayConfig)
        }
        val article4 = itemView.findViewById<ViewGroup>(R.id.article4)
        if (article4 != null) {
            ArticleBinder.bindArticle(listener, article4, articles[3].article, articles[3].displayConfig)
        }
        val article5 = itemView.findViewById<ViewGroup>(R.id.article5)
        if (article5 != null) {
            ArticleBinder.bindArticle(listener, article5, articles[4].article, articles[4].displayConfig)
        }
        val article6 = itemView.findViewById<ViewGroup>(R.id.article6)
        if (article6 != null) {
            ArticleBinder.bindArticle(listener, article6, articles[5].article, articles[5].displayConfig)
        }
    }

    companion object {
        const val viewType = 0
    }
}
