/*
 * Asks the list view's listener for more content whenever a scroll or a scroll-state change leaves
 * between zero and four items past the visible ones.
 */
package app.publications.ui3

import androidx.recyclerview.widget.RecyclerView
import app.support.remainingItemCount
import com.evsanor.pressreader.android.publications.view.PublicationsListView

class PublicationsScrollListener(private val listView: PublicationsListView) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val remainingItemCount = recyclerView.remainingItemCount
        // Notify the listener once fewer than five items remain
        if (remainingItemCount in 0..4) {
            listView.listener?.onViewReady(listView)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val remainingItemCount = recyclerView.remainingItemCount
        if (remainingItemCount in 0..4) {
            listView.listener?.onViewReady(listView)
        }
    }


}
