/*
 * Shows a similar-article card as a list row built on ArticleCardBase, using the whole item view
 * as content and the description as the secondary view. Binding runs the base binding first, then
 * gives the similar status its own background and replaces the title's layout listener. The old
 * listeners are removed first, so repeated binds on a recycled row don't stack them. After base
 * layout the title is restyled large and bold, and it is capped at five lines.
 */
package app.articles.preview

import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.evsanor.nationalpost.android.R
import app.pagepreview.LayoutSize
import app.pagepreview.TextScaleUtil
import app.article2.Article2
import app.article3.ArticleOrigin
import pdf.PdfDocumentController
import app.catalog.items2.ArticleItem
import pelridor.ArticleListener
import kotlin.jvm.internal.Ref

class SimilarArticleViewHolder(root: View) : ArticleCardBase(root), ArticleCard {

    override val contentView: View get() = itemView
    override val actionsView: View? get() = null
    override val articleScrollView: View? get() = null
    override val secondaryView: View? get() = descriptionView

    var titleLayoutListener : TitleLayoutListener? = null
    var similarLayoutListener : DescriptionLayoutListener? = null

    companion object{
        const val ITEM_TYPE = 0
    }

    override fun layoutTitle() {
        super.layoutTitle()
        TextScaleUtil.applyLargeBold(titleView)
    }

    override fun bindArticle(articleCardView: ArticleItem, listener: ArticleListener, actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
        super.bindArticle(articleCardView, listener, actionHandler, articlePreviewLayoutManager, mode)
        statusSimilarView?.background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.search_results_article_similar_background, null)
        // Listeners from an earlier bind are removed before new ones are built, each starting from
        // LayoutState(0).
        titleLayoutListener?.let { titleView.removeOnLayoutChangeListener(it) }
        similarLayoutListener?.let { descriptionView?.removeOnLayoutChangeListener(it) }
        titleLayoutListener = TitleLayoutListener(Ref.ObjectRef<ArticleCardBase.LayoutState>().apply { element = ArticleCardBase.LayoutState(0) }, this, articleCardView)
        if (statusCommentsView != null) {
            // A description listener is created only when the row has a comments status view.
            similarLayoutListener = DescriptionLayoutListener(Ref.ObjectRef<ArticleCardBase.LayoutState>().apply { element = ArticleCardBase.LayoutState(0) }, this, articleCardView)
        }
        val titleLabel = titleView
        // This attach listener does nothing except unregister itself once the title leaves the
        // window.
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                titleLabel.removeOnAttachStateChangeListener(this)
            }
        }.also {l->  titleLabel.addOnAttachStateChangeListener(l) }
        titleLabel.addOnLayoutChangeListener(titleLayoutListener)
        titleLabel.maxLines = 5
    }

    /**
     * Ignores width and image and keeps the image view's current layout params; returns null when
     * the row has no image view.
     */
    override fun computeImageLayoutParams(width: Int, bestImage: Article2): ViewGroup.LayoutParams? {
        imageView?.let{return it.layoutParams}
        return null
    }

    /**
     * Always shows a description and keeps both the description and the divider when an image is
     * present.
     */
    override fun isDescriptionEnabled()= true
    override fun hidesDescriptionOnImage()= false
    override fun hidesDividerOnImage()= false
}
