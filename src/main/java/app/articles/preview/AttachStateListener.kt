/*
 * When the view leaves the window, removes a SimilarArticleViewHolder's title and description
 * layout listeners; attaching does nothing.
 */
package app.articles.preview

import android.view.View

class AttachStateListener(
    private val owner: SimilarArticleViewHolder
) : View.OnAttachStateChangeListener {

    override fun onViewDetachedFromWindow(v: View) {
        owner.titleView.removeOnLayoutChangeListener(owner.titleLayoutListener)
        owner.descriptionView?.removeOnLayoutChangeListener(owner.similarLayoutListener)
    }

    override fun onViewAttachedToWindow(v: View) {
    }
}
