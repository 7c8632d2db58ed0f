/*
 * Re-sizes an article card after each new layout. It skips bounds equal to the last ones seen and
 * splits four text lines between title and description. When the holder is recyclable and has a
 * status view, it then sets the image height to the measured title, status and description
 * heights. The last bounds live in a Ref supplied by the caller, so the comparison carries over
 * between calls. The image is invalidated one millisecond later.
 */
package app.articles.preview

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.Ref
import kotlin.math.min
import app.catalog.items2.ArticleItem

class ArticleLayoutChangeListener(private val lastBounds: Ref.ObjectRef<ArticleCardBase.LayoutState>, private val holder: ArticleCardHolder, private val cardView: ArticleItem) : View.OnLayoutChangeListener {

  override fun onLayoutChange(v: View,
                              left: Int, top: Int,
                              right: Int, bottom: Int,
                              oldLeft: Int, oldTop: Int,
                              oldRight: Int, oldBottom: Int) {
    val bounds = ArticleCardBase.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
    // The new bounds are stored before any work is done, so a later layout with the same eight
    // values returns here.
    if (bounds == lastBounds.element) {
      return
    }
    lastBounds.element = bounds

    // Title and description share four lines: a 1-line title leaves 3 description lines, and a
    // title of 4 or more lines leaves 0.
    val descriptionLines = Math.max(0, 4 - holder.titleView.lineCount)
    // The description view must exist here, since the !! throws otherwise.
    val description = holder.descriptionView!!
    description.maxLines = descriptionLines
    ArticleCardBase.setArticleText(description, cardView.article)
    val title = holder.titleView
    if (holder.isRecyclable) {
      val text = title.text

      val headlineAlignment = Layout.Alignment.ALIGN_NORMAL
      // Lays the title out again at availableWidth, so line positions are measured apart from the
      // view's current layout.
      val titleLayout = StaticLayout(
          text,
          title.paint,
          holder.availableWidth,
          headlineAlignment,
          1f, 1f, true)

      val headlineLines = min(title.maxLines, titleLayout.lineCount)
      val statusView = holder.statusView
      statusView?.let { status ->
        val headBottomMargin = status.layoutParams as ViewGroup.MarginLayoutParams
        // Pixel bottom of the last title line shown. For example, a 5-line layout with maxLines 3
        // reads line index 2.
        val headCap = titleLayout.getLineBottom(headlineLines - 1)
        // The status view's layout height plus its bottom margin is added below the title height.
        val height = headBottomMargin.height + headBottomMargin.bottomMargin
        var totalHeight = headCap + height

        description?.let {
          if (it.text != null && it.text.isNotEmpty()) {
            val descriptionLayout = StaticLayout(
                description.text,
                description.paint,
                holder.availableWidth,
                headlineAlignment,
                1f, 1f, true)

            // Description lines are capped by maxLines, and the bottom of the last such line in
            // the fresh layout is added to the total.
            val descriptionLines = min(description.maxLines, description.lineCount)
            if (descriptionLines > 0) {
              totalHeight += descriptionLayout.getLineBottom(descriptionLines - 1)
            }
          }
        }
        holder.imageView?.let {
          val lp = it.layoutParams
          // The image height is set to title plus status plus description height, so the image
          // matches the text column beside it.
          lp?.let { it.height = totalHeight }
        }
      }
    }

    // Posted through the title view with a one millisecond delay, so the image is redrawn after
    // this layout pass has finished.
    title.postDelayed({
      holder.imageView?.invalidate()
    }, 1)
  }
}
