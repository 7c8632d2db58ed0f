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

/**
 * Binds four articles in order into article1 to article4, each with its own display config.
 */
class FourArticleViewHolder(itemView: View) : BaseViewHolder(itemView) {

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
        // The model must be an ArticleGroupItem, or the cast throws ClassCastException.
        val item = model as ArticleGroupItem
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        // Four list entries are required when all four slots are present; fewer throws
        // IndexOutOfBoundsException.
        val articles: List<ArticleItem> = item.articles
        // Null slots are skipped, but the article index still follows the slot number.
        if (article1 != null) {
            ArticleBinder.bindArticle(listener, article1, articles[0].article, articles[0].displayConfig)
        }
        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        if (article2 != null) {
            ArticleBinder.bindArticle(listener, article2, articles[1].article, articles[1].displayConfig)
        }
        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)
        if (article3 != null) {
            ArticleBinder.bindArticle(listener, article3, articles[2].article, articles[2].displayConfig)
        }
        val article4 = itemView.findViewById<ViewGroup>(R.id.article4)
        if (article4 != null) {
            ArticleBinder.bindArticle(listener, article4, articles[3].article, articles[3].displayConfig)
        }
    }

    companion object {
        const val viewType = 0
    }
}
