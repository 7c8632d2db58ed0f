/*
 * Single-use layout watcher for a title. On its first layout it unregisters itself, fills the
 * description with the article's plain text in the lines the title leaves of maxLines, and then
 * posts an InvalidateRunnable over the title, description, divider and source icon.
 */
package app.articles.preview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.article2.Article
import app.pagepreview.TextScaleUtil

class TitleLayoutWatcher(private val titleView: TextView,
                         private val descriptionView: TextView?,
                         private val rootView: View,
                         private val divider: View,
                         private val sourceIcon: ImageView,
                         private val article: Article,
                         private val maxLines: Int
) : View.OnLayoutChangeListener {

    private val singleShot = true

    override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int) {
        // Removing itself first stops later layout passes of titleView from filling the
        // description again.
        titleView.removeOnLayoutChangeListener(this)
        if (singleShot && descriptionView != null) {
            descriptionView.apply {
                visibility = View.VISIBLE

                // With maxLines 5 and a 2-line title, 3 lines are left; a title longer than
                // maxLines gives a negative value, which is clamped to 0 below.
                val li = this@TitleLayoutWatcher.maxLines - titleView.lineCount
                text = article.plainText
                maxLines = li.coerceAtLeast(0)
                TextScaleUtil.applyMerriweather(this)
            }
            // Posted with a 1 ms delay so the invalidate runs after the current layout pass.
            titleView.postDelayed(InvalidateRunnable(titleView, descriptionView, divider, sourceIcon), 1)
        } else {
            // With no description view, only the invalidate is posted.
            descriptionView?.visibility = View.GONE
            titleView.postDelayed(InvalidateRunnable(titleView, descriptionView, divider, sourceIcon), 1)
        }
    }
}
