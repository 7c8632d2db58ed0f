/*
 * Shows two article previews in one row. The group's first article goes to the article1 slot and
 * its second to article2, each through ArticleBinder.bindArticle with its own displayConfig. Slot
 * visibility is left untouched, and recycle does nothing.
 */
package articlelist

import android.view.View
import android.view.ViewGroup
import pdf.PdfDocumentController
import app.article3.ArticleOrigin
import app.articles.preview.ArticleBinder
import app.articles.preview.BaseViewHolder
import app.catalog.items2.ArticleGroupItem
import app.catalog.items2.ListItem
import app.pagepreview.LayoutSize
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pelridor.ArticleListener

class TwoArticlesViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun recycle() {
    }

    override fun bind(service: Service, model: ListItem, listener: ArticleListener,
                      actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
        // The model must be an ArticleGroupItem, or the cast throws ClassCastException, and its
        // list must hold indices 0 and 1.
        val groupItem = model as ArticleGroupItem
        val articles = groupItem.articles

        itemView.findViewById<ViewGroup>(R.id.article1)?.let{
            ArticleBinder.bindArticle(listener,it, articles[0].article,  articles[0].displayConfig)
        }

        // A missing article2 view means the second article is never bound, while the first slot is
        // still filled.
        itemView.findViewById<ViewGroup>(R.id.article2)?.let{
            ArticleBinder.bindArticle(listener,it, articles[1].article,  articles[1].displayConfig)
        }
    }

    companion object {
        const val viewType = 0
    }
}
