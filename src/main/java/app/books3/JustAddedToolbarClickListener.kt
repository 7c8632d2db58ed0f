/*
 * The action code picks between two unrelated containers: action 0 applies a just-added filter
 * from a list item, and any other value posts a bookmarks toolbar action.
 */
package app.books3

import android.view.View
import android.view.ViewGroup
import app.events.ToolbarItem
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.books.BooksListItemView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter.BooksFilterType
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar

class JustAddedToolbarClickListener(private val container: ViewGroup, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // The container is cast by action. Action 0 needs a BooksListItemView and any other
            // value a PageViewToolbar, or the click throws ClassCastException.
            0 -> (container as BooksListItemView).let {
                it.listener?.let { listener ->
                    val filter = BooksFilter(BooksFilterType.JUST_ADDED)
                    // The label is the localized just_added string, read through the item view's
                    // context.
                    val filterPair = createBooksFilter(it.context.getString(R.string.just_added), filter)
                    listener.onFilterSelected(filterPair)
                }
            }

            else -> (container as PageViewToolbar).let {
                // The bookmark view is looked up by id inside the toolbar and passed along with
                // the action.
                PageViewToolbar.postToolbarAction(ToolbarItem.ToolbarAction.Bookmarks, it.findViewById(R.id.tools_bookmark))
            }
        }
    }
}
