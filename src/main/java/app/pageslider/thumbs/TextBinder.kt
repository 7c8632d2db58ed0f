/*
 * Labels a page thumbnail only when its section text differs from its page index, and hides the
 * label in place unless the next page in reading order shares the section.
 */
package app.pageslider.thumbs

import android.view.View
import android.widget.TextView
import app.article2.IssuePage

class TextBinder(view: View) : PageViewHolder(view) {
    override fun updateLabel(page: IssuePage?, textView: TextView) {
        if (page != null) {
            if (page.pageIndex.toString() != page.section) {
                bindPageText(page, textView)

                // Right-to-left layouts read backwards, so the neighbour checked is previousPage
                // instead of nextPage.
                val view: IssuePage? = if (page.layout.isRightToLeft) {
                    page.previousPage
                } else {
                    page.nextPage
                }
                textView.visibility = when {
                    view != null && view.section == page.section -> View.VISIBLE
                    else -> View.INVISIBLE
                }
                return
            }
        }
        // A null page, or a section equal to the index, removes the label from layout.
        textView.visibility = View.GONE
    }
}
