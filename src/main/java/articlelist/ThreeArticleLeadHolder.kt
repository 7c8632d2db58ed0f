/*
 * Binds three articles of an ArticleGroupItem into article1 to article3. The first goes through
 * bindArticleWithLineLimit with a limit of 10, and the other two use plain bindArticle. The
 * remaining bind arguments are unused.
 */
package articlelist

import pdf.PdfDocumentController
import android.view.View
import android.view.ViewGroup
import app.articles.preview.ArticleBinder
import app.articles.preview.BaseViewHolder
import app.article3.ArticleOrigin
import app.catalog.items2.ArticleGroupItem
import app.catalog.items2.ListItem
import app.pagepreview.LayoutSize
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pelridor.ArticleListener

class ThreeArticleLeadHolder(itemView: View) : BaseViewHolder(itemView) {

    companion object {
        const val viewType = 0
    }

    override fun recycle() {
    }

    override fun bind(
        service: Service,
        model: ListItem,
        listener: ArticleListener,
        actionHandler: PdfDocumentController?,
        articlePreviewLayoutManager: LayoutSize,
        mode: ArticleOrigin
    ) {
        // Requires an ArticleGroupItem with at least three articles, otherwise the cast or
        // indexing throws.
        val item = model as ArticleGroupItem
        val articles = item.articles

        // Missing slot views are skipped.
        itemView.findViewById<ViewGroup>(R.id.article1)?.also {
            ArticleBinder.bindArticleWithLineLimit(listener, it, articles[0].article, 10, articles[0].displayConfig)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.also {
            ArticleBinder.bindArticle(listener, it, articles[1].article, articles[1].displayConfig)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.also {
            ArticleBinder.bindArticle(listener, it, articles[2].article, articles[2].displayConfig)
        }
    }
}
