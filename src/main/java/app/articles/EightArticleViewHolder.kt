/*
 * Fills a list row with up to eight article previews from one ArticleGroupItem: slot view articleN
 * gets the entry at index N-1, bound by ArticleBinder.bindArticle with that entry's display config
 * and the shared listener. The holder keeps no fields, so every bind looks the slot views up again
 * in itemView, and onRecycle has nothing to clear.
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

class EightArticleViewHolder(itemView: View) : BaseViewHolder(itemView) {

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
        // Unchecked cast: a ListItem of any other type throws ClassCastException, so the adapter
        // must route only group items to this holder.
        val item = model as ArticleGroupItem
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        val articles: List<ArticleItem> = item.articles
        // A list index is read only when its slot exists, so the group needs as many entries as
        // the highest slot the layout has; with all eight slots and seven articles, articles[7]
        // throws IndexOutOfBoundsException.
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
        val article5 = itemView.findViewById<ViewGroup>(R.id.article5)
        if (article5 != null) {
            ArticleBinder.bindArticle(listener, article5, articles[4].article, articles[4].displayConfig)
        }
        val article6 = itemView.findViewById<ViewGroup>(R.id.article6)
        if (article6 != null) {
            ArticleBinder.bindArticle(listener, article6, articles[5].article, articles[5].displayConfig)
        }
        val article7 = itemView.findViewById<ViewGroup>(R.id.article7)
        if (article7 != null) {
            ArticleBinder.bindArticle(listener, article7, articles[6].article, articles[6].displayConfig)
        }
        val article8 = itemView.findViewById<ViewGroup>(R.id.article8)
        if (article8 != null) {
            ArticleBinder.bindArticle(listener, article8, articles[7].article, articles[7].displayConfig)
        }
    }

    companion object {
        /**
         * Constant on the companion, read without an instance; its value is 0.
         */
        const val viewType = 0
    }
}
