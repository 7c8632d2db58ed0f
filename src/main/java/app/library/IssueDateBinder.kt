/*
 * Refreshes the order screen when issue date info arrives: it updates the calendar header, rebinds
 * the thumbnail to a request the view model builds from the fragment's subscription, and sets the
 * date label text from the view model.
 */
package app.library

import android.widget.TextView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.view.CalendarView
import app.issues3.IssueViewModel

internal class IssueDateBinder(val presenter: OemOrderFragment, val issueProvider: IssueViewModel) :
    (IssueDateInfo) -> Unit {
    override fun invoke(p1: IssueDateInfo) {
        // Each step is skipped when the fragment has no view or the view lacks that widget.
        presenter.view?.findViewById<CalendarView>(R.id.calendar_view)?.updateHeader()
        val filterItem = OemOrderFragment.FLAG_NONE.let {
            issueProvider.buildRequest(presenter.subscription)
        }
        presenter.view?.findViewById<OrderThumbnailView>(R.id.thumbnailView)
            ?.bind(filterItem)
        presenter.view?.findViewById<TextView>(R.id.issue_date)
            ?.text = issueProvider.formatDateLabel()
    }

}
