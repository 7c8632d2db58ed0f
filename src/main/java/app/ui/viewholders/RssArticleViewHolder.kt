/*
 * Holds one full RSS article card built from the rss_article layout. The image spans the padded
 * row width at a 3:2 ratio, and each bind shows the image when the article has a layout and the
 * description text when it does not.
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

class RssArticleViewHolder private constructor(itemView: View) : ArticleCardBase(itemView) {
    private val description: TextView? = itemView.findViewById(R.id.description_ontop)

    public override fun computeImageLayoutParams(currentTier: Int, bestImage: Article2): ViewGroup.LayoutParams {
        // Width excludes horizontal padding, and height is width * 2 / 3 in integer math, so a
        // 1000 px width gives 666. The image view's existing params are edited when it has them.
        val width = itemView.width - itemView.paddingLeft - itemView.paddingRight
        return imageView?.layoutParams?.apply {
            this.width = width
            height = width * 2 / 3
        } ?: ViewGroup.LayoutParams(width, width * 2 / 3)
    }

    /**
     * Also true when no card or article is bound, not only when the layout is null.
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
            // Placed after super.bindArticle so the base binding runs first and these visibility
            // settings are applied last.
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
        fun create(parent: ViewGroup?): RssArticleViewHolder {
            return RssArticleViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.rss_article, parent, false))
        }
    }
}
