package app.publications.ui3

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar

/**
 * The publications toolbar's search icon: reports the toolbar's filter to its listener, which
 * opens the search in it.
 */
class ToolbarClickListener(
    private val kind: Int,
    private val toolbar: PublicationsToolbar,
    private val filter: NewspaperFilter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        toolbar.listener?.onFilterSelected(filter)
    }
}
