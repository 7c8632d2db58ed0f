/*
 * Dispatches a click to one of two actions chosen by kind, with first and second cast to whatever
 * types that action needs.
 */
package app.feed

import android.view.View
import app.books2.Category
import app.publications.search.BookCategoryView

class ClickHandler(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        // kind selects which of the two click actions this listener runs
        when (kind) {
            0 -> {
                // Runs the wrapped listener, if any, then drops the section's interest id from
                // both pending added and removed sets.
                val listener = first as View.OnClickListener?
                val fragment = second as SectionHeaderFragment
                listener?.onClick(v)
                fragment.interestsState.addedIds.remove(fragment.interestItem.id)
                fragment.interestsState.removedIds.remove(fragment.interestItem.id)
            }
            else -> {
                // Forwards the category and the view's source to the view's listener, if one is
                // set.
                val categoryView = first as BookCategoryView
                val bookCategory = second as Category
                categoryView.listener?.onCategoryClick(bookCategory, categoryView.source)
            }
        }
    }
}
