/*
 * Rechecks which books in a BooksRowView are visible whenever the watched RecyclerView scrolls or
 * changes scroll state, passing both cases to BooksRowView.checkBookVisibility with the view and
 * the list.
 */
package app.publications.ui3

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.BooksRowView

class BooksRowScrollListener(
    val view: BooksRowView
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
        BooksRowView.checkBookVisibility(view, recyclerView)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        BooksRowView.checkBookVisibility(view, recyclerView)
    }
}
