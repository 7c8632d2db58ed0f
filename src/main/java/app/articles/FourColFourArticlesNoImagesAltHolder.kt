/*
 * Fills one row of text-only article previews from a group item. bind casts the model to
 * ArticleGroupItem, looks up each numbered slot by view id, and passes the listener, slot view,
 * article and its display config to ArticleBinder.bindArticle. The holder keeps no fields, so
 * every bind redoes all the lookups.
 */
package app.articles

import android.view.View
import android.view.ViewGroup
import app.article3.ArticleOrigin
import app.articles.preview.ArticleBinder
import app.articles.preview.BaseViewHolder
import app.catalog.items2.ArticleGroupItem
import app.catalog.items2.ArticleItem
import app.catalog.items2.ListItem
import app.pagepreview.LayoutSize
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pdf.PdfDocumentController
import pelridor.ArticleListener

/**
 * Four-column row of four text-only articles, laid out as a two-by-two grid. The group binds one to one into the slots
 * article1 to article4; a slot absent from the layout is skipped.
 */
class FourColFourArticlesNoImagesAltHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Nothing to release here, because the holder keeps no state of its own.
     */
    override fun onRecycle() {
    }

    override fun bind(
        service: Service,
        model: ListItem,
        listener: ArticleListener,
        actionHandler: PdfDocumentController?,
        articlePreviewLayoutManager: LayoutSize,
        mode: ArticleOrigin
    ) {
        // Any ListItem other than an ArticleGroupItem throws ClassCastException here.
        val articles: List<ArticleItem> = (model as ArticleGroupItem).articles
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleBinder.bindArticle(listener, it, articles[0].article, articles[0].displayConfig)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleBinder.bindArticle(listener, it, articles[1].article, articles[1].displayConfig)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleBinder.bindArticle(listener, it, articles[2].article, articles[2].displayConfig)
        }
        // Each index is read only when its slot is present, so a group of three articles with an
        // article4 slot fails on articles[3] with IndexOutOfBoundsException.
        itemView.findViewById<ViewGroup>(R.id.article4)?.let {
            ArticleBinder.bindArticle(listener, it, articles[3].article, articles[3].displayConfig)
        }
    }

    companion object {
        const val viewType = 0
    }
}
