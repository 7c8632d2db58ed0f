/*
 * Scroll listener for a grid list that shows the sticky view once the list has scrolled past its
 * item at position 2. Otherwise it makes the view INVISIBLE, which keeps its space in the layout.
 */
package scroll

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StickyToolbarScrollListener(
    private val toolbar: Toolbar,
    sticky: FrameLayout
): RecyclerView.OnScrollListener() {
    private val stickyView: View = sticky

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val viewForPosition =
            layoutManager.findViewByPosition(2)
        // Position 2 counts as gone when it is not laid out or its top has risen by at least the
        // toolbar height. With a 56 px toolbar, a top of -60 counts as hidden and a top of -40
        // does not.
        val toolbarHidden = viewForPosition == null || viewForPosition.top <= -toolbar.height
        val needToHideToolbar = firstVisibleItemPosition >= 2 && toolbarHidden
        stickyView.visibility = if (needToHideToolbar) View.VISIBLE else View.INVISIBLE
    }
}
