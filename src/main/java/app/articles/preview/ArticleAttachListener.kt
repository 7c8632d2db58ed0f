/*
 * Removes the holder's layout-change listener from its description view when the view leaves the
 * window; attaching does nothing.
 */
package app.articles.preview

import android.view.View

class ArticleAttachListener(private val holder: ArticleCardHolder) : View.OnAttachStateChangeListener {

  override fun onViewAttachedToWindow(v: View) = Unit

  override fun onViewDetachedFromWindow(v: View) {
    holder.descriptionView?.removeOnLayoutChangeListener(holder.layoutListener)
  }
}
