/*
 * Rebinds publication rows when the list's width changes. The new measured width is stored on the
 * owner's section adapter. Then each unbroken run of PublicationsRow items is announced as
 * changed, so only those rows rebind and other hub items are left alone.
 */
package app.publications.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.model.HubItemView

internal class PublicationsLayoutChangeListener(private val owner: PublicationsHomeFragment, private val recyclerView: RecyclerView) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        var rangeStart: Int? = null

        with(owner) {
            sectionAdapter?.let { adapter ->
                val width = recyclerView?.measuredWidth ?: return
                // An unchanged width means no rows need rebinding, so repeated layout passes are
                // ignored.
                if (adapter.containerWidth == width) {
                    return
                }

                adapter.containerWidth = width

                // For items [Header, Row, Row, Header, Row], the range (1, 2) is notified when
                // index 3 ends the first run, and (4, 1) is notified after the loop for the
                // trailing run.
                for (i in 0 until adapter.itemCount) {
                    if (adapter.getItem(i) is HubItemView.PublicationsRow) {
                        //first row of a chunk
                        if (rangeStart == null) {
                            rangeStart = i
                        }
                    } else if (rangeStart != null) {
                        //rows are not sequential -> update chunk, mark start of next chunk
                        adapter.notifyItemRangeChanged(rangeStart ?: 0, i - (rangeStart ?: 0))
                        rangeStart = null
                    }
                }

                //update last chunk
                rangeStart?.let { start ->
                    adapter.notifyItemRangeChanged(start, adapter.itemCount - start)
                }
            }
        }
    }
}
