/*
 * Watches layout passes of a text view and, once the laid-out text no longer matches the view's
 * text, applies ellipsis handling to the fragment's expansion view if it exists.
 */
package app.books3

import android.view.ViewTreeObserver
import android.widget.TextView
import app.support.ViewUtils
import com.evsanor.pressreader.android.books.BookDetailsFragment

class EllipsisLayoutListener(
    private val textView: TextView,
    private val fragment: BookDetailsFragment
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        textView.apply {
            if (layout.text.toString() != text.toString()) {
                // The listener removes itself before acting, so ellipsis is applied at most once
                // per registration.
                viewTreeObserver.removeOnGlobalLayoutListener(this@EllipsisLayoutListener)
                val view = fragment.expansionTextView
                if (view != null) {
                    ViewUtils.applyEllipsis(view)
                }
            }
        }
    }
}
