/*
 * Binds the first three articles of an ArticleGroupItem into article1 to article3, in order, with
 * ArticleBinder.bindArticle and each article's display config. The service, actionHandler, layout
 * and mode arguments are not used.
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

class ThreeArticleHolder(itemView: View) : BaseViewHolder(itemView) {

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
        // The cast throws for other item types, and fewer than three articles makes indexing
        // throw.
        val item = model as ArticleGroupItem
        val articles = item.articles

        // A slot view absent from the layout is skipped instead of failing.
        itemView.findViewById<ViewGroup>(R.id.article1)?.also {
            ArticleBinder.bindArticle(listener, it, articles[0].article, articles[0].displayConfig)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.also {
            ArticleBinder.bindArticle(listener, it, articles[1].article, articles[1].displayConfig)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.also {
            ArticleBinder.bindArticle(listener, it, articles[2].article, articles[2].displayConfig)
        }
    }
}
