/*
 * Fills a list row with up to two article previews taken from one ArticleGroupItem. bind walks the
 * two fixed slot views in order and binds article N into slot N with a five-line limit. Any slot
 * whose index has no article is hidden. recycle holds no state and does nothing.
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

class ArticleListViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun recycle() {
    }

    override fun bind(service: Service, model: ListItem, listener: ArticleListener,
                      actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
        // The cast throws ClassCastException if this holder is handed any other ListItem type.
        val groupItem = model as ArticleGroupItem

        listOf(R.id.article1, R.id.article2).forEachIndexed { index, articleID ->
            itemView.findViewById<ViewGroup>(articleID)?.let{ articleViewHolder ->
                val hasArticle = groupItem.articles.size > index
                if(hasArticle){
                    ArticleBinder.bindArticleWithLineLimit(listener,articleViewHolder, groupItem.articles[index].article, 5, groupItem.articles[index].displayConfig)
                }
                // Slots without an article keep their space but are hidden
                articleViewHolder.visibility = if (hasArticle) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    companion object {
        const val viewType = 0
    }
}
