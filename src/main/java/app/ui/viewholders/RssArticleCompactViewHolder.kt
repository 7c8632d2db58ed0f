/*
 * Holds one compact RSS article row built from the rss_article layout. It sizes the image to the
 * row at a 3:2 ratio, and after the base binding it shows either the image or the description
 * text, depending on whether the article has a layout.
 */
package app.ui.viewholders

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.article3.ArticleOrigin
import app.article2.Article2
import app.catalog.items2.ArticleItem
import app.pagepreview.LayoutSize
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pelridor.ArticleListener
import pdf.PdfDocumentController
import app.articles.preview.ArticleCardBase

class RssArticleCompactViewHolder private constructor(itemView: View) : ArticleCardBase(itemView) {
    private val description: TextView? = itemView.findViewById(R.id.description_ontop)

    public override fun computeImageLayoutParams(currentTier: Int, bestImage: Article2): ViewGroup.LayoutParams {
        // Height is two thirds of the padded row width, rounded down. For example, 1080 wide with
        // 24 padding on each side gives 1032 by 688. The image view's existing params are reused
        // and edited.
        val width = itemView.width - itemView.paddingLeft - itemView.paddingRight
        return imageView?.layoutParams?.apply {
            this.width = width
            height = width * 2 / 3
        } ?: ViewGroup.LayoutParams(width, width * 2 / 3)
    }

    /**
     * True when no card or article is bound, or when the article has no layout.
     */
    fun hasNoLayout(): Boolean = articleCard?.article?.run {
        layout == null
    } ?: true

    @SuppressLint("MissingSuperCall")
    public override fun clearImage() {
        // To keep an image painted we avoid to call super.unbindImage
    }

    override fun bindArticle(model: ArticleItem, listener: ArticleListener, actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
        super.bindArticle(model, listener, actionHandler, articlePreviewLayoutManager, mode)
        model.article.run {
            // Done after the base bind, so these visibility choices are the last ones applied.
            if (layout == null) {
                imageView?.visibility = View.GONE
                description?.visibility = View.VISIBLE
            } else {
                imageView?.visibility = View.VISIBLE
                description?.visibility = View.GONE
            }
        }
    }
    companion object {
        fun create(parent: ViewGroup?): RssArticleCompactViewHolder {
            return RssArticleCompactViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.rss_article, parent, false))
        }
    }
}
