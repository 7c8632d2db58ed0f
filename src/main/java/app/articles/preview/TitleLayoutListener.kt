/*
 * Reacts to layout changes of a SimilarArticleViewHolder's title. When the bounds differ from the
 * shared LayoutState, it fits the description into the lines the title leaves of five, shows and
 * styles it, and registers the owner's description listener. It then caps the title at five lines
 * and posts a follow-up action.
 */
package app.articles.preview

import android.view.View
import app.catalog.items2.ArticleItem
import app.gallery.RunnableAction
import app.pagepreview.TextScaleUtil
import kotlin.jvm.internal.Ref

class TitleLayoutListener(private val layoutState: Ref.ObjectRef<ArticleCardBase.LayoutState>,
                          private val owner: SimilarArticleViewHolder,
                          private val articleCard: ArticleItem
): View.OnLayoutChangeListener {

    override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
    ) {
        val newLayoutState =
                ArticleCardBase.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)

        // Storing the new state first means a repeat layout with the same bounds does none of the
        // work below.
        if (newLayoutState != layoutState.element) {
            layoutState.element = newLayoutState

            val titleView = owner.titleView
            owner.descriptionView?.apply {
                val newMax = Math.max(0, 5 - titleView.lineCount)
                maxLines = newMax
                visibility = View.VISIBLE
                TextScaleUtil.applyBody(this)
                ArticleCardBase.setArticleText(this, articleCard.article)
                // Each change with new bounds adds owner.similarLayoutListener again;
                // AttachStateListener removes it when the view detaches.
                addOnLayoutChangeListener(owner.similarLayoutListener)
            }
            titleView.apply {
                val li = 5
                // A title under five lines is held at its measured count: 3 lines stay 3, and 7
                // lines become 5.
                maxLines = minOf(li, lineCount)
                // The 1 ms delay makes the action run after this layout pass ends.
                postDelayed(RunnableAction(2, owner), 1)
            }
        }
    }
}
