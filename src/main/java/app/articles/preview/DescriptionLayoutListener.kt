/*
 * Refits a SimilarArticleViewHolder's description after its layout changes. It shares a
 * LayoutState reference with its creator, so a layout with the same bounds as the last one does no
 * work.
 */
package app.articles.preview

import android.view.View
import app.catalog.items2.ArticleItem
import app.gallery.RunnableAction
import kotlin.jvm.internal.Ref

class DescriptionLayoutListener(private val layoutState: Ref.ObjectRef<ArticleCardBase.LayoutState>,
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

        // The new state is stored before maxLines and the text change, so any layout pass those
        // cause stops here once the bounds stop changing.
        if (newLayoutState != layoutState.element) {
            layoutState.element = newLayoutState

            val titleView = owner.titleView
            owner.descriptionView?.apply {
                // The description gets what the title leaves of five lines: a 3-line title leaves
                // 2, and a 6-line title leaves 0.
                val newMax = Math.max(0, 5 - titleView.lineCount)
                maxLines = newMax
                val article = articleCard.article
                ArticleCardBase.setArticleText(this, article)
            }
            // Posting with a 1 ms delay runs the action after the current layout pass instead of
            // inside it.
            titleView.postDelayed(RunnableAction(2, owner), 1)
        }
    }
}
