/*
 * Handles clicks for three different views, picked by kind: a books list item, a page toolbar, or
 * a publications filter view. Every branch first casts container, so a container whose type does
 * not match the kind throws on the first click.
 */
package app.books3

import android.view.View
import android.view.ViewGroup
import app.events.ToolbarItem
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.books.BooksListItemView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView

public class ClickDispatcher public constructor(
  private val container: ViewGroup,
  private val kind: Int,
) : View.OnClickListener {
  public override fun onClick(arg0: View?): Unit {
    when (kind) {
      0 -> {
        // This builds a FEATURED books filter labelled with the localized "featured" string. If no
        // listener is set, the click is ignored.
        val booksView = container as BooksListItemView
        booksView.listener?.onFilterSelected(createBooksFilter(booksView.context.getString(R.string.featured),
            NewspaperFilter.BooksFilter(type = NewspaperFilter.BooksFilter.BooksFilterType.FEATURED)))
      }
      1 -> {
        // The cast only checks the container's type. The More action goes through the static
        // method together with the clicked view.
        container as PageViewToolbar
        PageViewToolbar.postToolbarAction(ToolbarItem.ToolbarAction.More, arg0)
      }
      else -> {
        val filterView = container as PublicationsFilterView
        // With no listener set, dismissing does nothing.
        filterView.listener?.onDismissed()
      }
    }
  }
}
