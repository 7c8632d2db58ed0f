/*
 * On every scroll and scroll-state change, reads remainingItemCount from the RecyclerView and then
 * drops the result. The section view passed to the constructor is stored but never read.
 */
package app.publications.ui3

import androidx.recyclerview.widget.RecyclerView
import app.support.remainingItemCount
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

class PublicationsSectionScrollListener(private val sectionView: PublicationsSectionView): RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        recyclerView.remainingItemCount
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        recyclerView.remainingItemCount
    }
}
