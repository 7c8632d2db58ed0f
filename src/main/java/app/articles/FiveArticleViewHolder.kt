/*
 * Binds the first five articles of an ArticleGroupItem into slot views article1 to article5 of one
 * row. The first three slots go through ArticleBinder.bindArticleWithLineLimit with a limit of 10,
 * and the last two through plain bindArticle. Each call gets the shared listener and the entry's
 * own display config. No state lives in the holder, and onRecycle is empty.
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

class FiveArticleViewHolder(itemView: View) : BaseViewHolder(itemView) {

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
        // Throws ClassCastException for any ListItem that is not an ArticleGroupItem.
        val item = model as ArticleGroupItem
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        val articles: List<ArticleItem> = item.articles
        // Slots absent from the layout are skipped before indexing, so only the slots present must
        // have entries; a five-slot layout with a four-article group fails at articles[4].
        if (article1 != null) {
            ArticleBinder.bindArticleWithLineLimit(
                listener,
                article1,
                articles[0].article,
                10,
                articles[0].displayConfig
            )
        }
        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        if (article2 != null) {
            ArticleBinder.bindArticleWithLineLimit(
                listener,
                article2,
                articles[1].article,
                10,
                articles[1].displayConfig
            )
        }
        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)
        if (article3 != null) {
            ArticleBinder.bindArticleWithLineLimit(
                listener,
                article3,
                articles[2].article,
                10,
                articles[2].displayConfig
            )
        }
        val article4 = itemView.findViewById<ViewGroup>(R.id.article4)
        if (article4 != null) {
            // From here the slots use bindArticle, which takes no line limit argument.
            ArticleBinder.bindArticle(listener, article4, articles[3].article, articles[3].displayConfig)
        }
        val article5 = itemView.findViewById<ViewGroup>(R.id.article5)
        if (article5 != null) {
            ArticleBinder.bindArticle(listener, article5, articles[4].article, articles[4].displayConfig)
        }
    }

    companion object {
        const val viewType = 0
    }
}
