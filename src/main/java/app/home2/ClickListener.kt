/*
 * Routes a click by kind: 0 opens the feed selector on a HomeFeedFragment, and any other kind
 * closes a SearchView.
 */
package app.home2

import android.view.View
import com.evsanor.pressreader.android.search.SearchView

class ClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as HomeFeedFragment).openFeedSelector()
            else -> (target as SearchView).let { it.closeSearch(false, it.initialized) }
        }
    }
}
