/*
 * Binds an article card whose headline sits beside an image container, splitting at most four
 * lines between the headline and the description. bindArticle first works out availableWidth from
 * the card, image and margin widths, then runs the base bind, then measures the headline with a
 * StaticLayout to share the line budget between titleView and descriptionView. Each bind also
 * replaces the description's layout-change and attach-state listeners with new ones tied to a
 * fresh LayoutState reference, removing the previous bind's listeners first.
 */
package app.articles.preview

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import com.evsanor.nationalpost.android.R
import kotlin.jvm.internal.Ref
import pdf.PdfDocumentController
import app.article2.Article2
import app.article3.ArticleOrigin
import app.catalog.items2.ArticleItem
import app.pagepreview.LayoutSize
import app.pagepreview.TextScaleUtil
import pelridor.ArticleListener

class ArticleCardHolder(view: View) : ArticleCardBase(view) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    var layoutListener: ArticleLayoutChangeListener? = null

    private var attachListener: View.OnAttachStateChangeListener? = null

    val isSideLayout = true

    fun isTruncated() = false

    fun isExpandable() = false

    /**
     * After the base recycle, the bold caption style is applied to the title again, so a reused
     * holder starts from that style.
     */
    override fun recycle() {
        super.recycle()
        TextScaleUtil.applyBoldCaption(titleView)
    }

    override fun bindArticle(
        articleCardView: ArticleItem,
        listener: ArticleListener,
        actionHandler: PdfDocumentController?,
        articlePreviewLayoutManager: LayoutSize,
        mode: ArticleOrigin
    ) {
        // Width left for the headline next to the image
        imageContainer?.apply {
            val parent = parent as ViewGroup
            val marginLayoutParams = parent.layoutParams as ViewGroup.MarginLayoutParams
            val itemViewParams = layoutParams as ViewGroup.MarginLayoutParams
            // Headline width is the item's card width, minus the image container width, the
            // parent's left margin and the feed margin on both sides; e.g. 1080 - 300 - 16 - 2*24
            // = 716.
            availableWidth =
                articleCardView.width - itemViewParams.width - marginLayoutParams.leftMargin - itemView.resources.getDimensionPixelOffset(
                    R.dimen.feed_horizontal_margin
                ) * 2
            // The width is clamped at zero because a negative width makes the StaticLayout
            // constructor below throw.
            if (availableWidth < 0)
                availableWidth = 0
        }
        // availableWidth is set before the base bind runs, so it already holds this card's width
        // during that call.
        super.bindArticle(articleCardView, listener, actionHandler, articlePreviewLayoutManager, mode)
        val article = articleCardView.article
        val headlineText = article.getHeadline(true)?.text ?: ""

        titleView.run {
            // Measures the headline with the title's own paint at availableWidth, so lineCount is
            // how many lines the title will need at that width.
            val layout =
                StaticLayout(headlineText, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true)
            maxLines = minOf(4, layout.lineCount)
            descriptionView?.let {
                // The description gets what the title leaves of four lines: a 3-line headline
                // leaves 1, and a 6-line headline leaves 0 because of the clamp, with the title
                // capped at 4.
                it.maxLines = maxOf(0, 4 - layout.lineCount)
                it.visibility = View.VISIBLE
                TextScaleUtil.applyBody(it)
                ArticleCardBase.setArticleText(it, article)
                // The LayoutState sits in an ObjectRef so the listener can compare it with each
                // new layout and replace it.
                val layoutState = Ref.ObjectRef<ArticleCardBase.LayoutState>()
                layoutState.element = ArticleCardBase.LayoutState(DEFAULT_STATE)
                // Old listeners are removed first, so a recycled description view does not keep
                // listeners from earlier binds.
                layoutListener?.let { old -> it.removeOnLayoutChangeListener(old) }
                attachListener?.let { old -> it.removeOnAttachStateChangeListener(old) }
                layoutListener = ArticleLayoutChangeListener(layoutState, this@ArticleCardHolder, articleCardView)
                // A fresh listener is added on every bind, replacing the one from the previous
                // bind.
                it.addOnLayoutChangeListener(layoutListener)
                attachListener = ArticleAttachListener(this@ArticleCardHolder)
                it.addOnAttachStateChangeListener(attachListener)
            }
        }
    }

    /**
     * Returns the container's current params unchanged; width and bestImage are ignored.
     */
    override fun computeImageLayoutParams(width: Int, bestImage: Article2): ViewGroup.LayoutParams? {
        return imageContainer?.layoutParams
    }

    fun hasImage() = false

    /**
     * Stays 0 until the first bind computes it.
     */
    var availableWidth: Int = 0
}
