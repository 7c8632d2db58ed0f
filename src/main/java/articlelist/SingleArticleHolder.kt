/*
 * Binds the first article of an ArticleGroupItem into the single view article1 through
 * ArticleBinder.bindArticle; any further articles and the extra bind arguments are ignored.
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

class SingleArticleHolder(itemView: View) : BaseViewHolder(itemView) {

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
        // The cast throws for any other item type, and an empty articles list throws at index 0.
        val item = model as ArticleGroupItem

        itemView.findViewById<ViewGroup>(R.id.article1)?.also {
            ArticleBinder.bindArticle(listener, it, item.articles[0].article, item.articles[0].displayConfig)
        }
    }
}
