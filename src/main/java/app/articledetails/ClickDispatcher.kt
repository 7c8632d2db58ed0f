/*
 * Click handler that either closes an article details screen or dismisses an article dialog.
 */
package app.articledetails

import android.view.View
import app.toc.ArticleDialog

class ClickDispatcher(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any kind other than 0 is treated as a dialog, and the cast fails if target is something
        // else.
        when (kind) {
            0 ->
                (target as ArticleDetailsFragment).finish()
            else ->
                (target as ArticleDialog).dismiss()
        }
    }
}
