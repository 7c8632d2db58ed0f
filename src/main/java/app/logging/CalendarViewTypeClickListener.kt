/*
 * On click, shows the loading indicator and refills the panel's current table with viewType's next
 * view type. Before that it syncs two state fields. From DAY, yearCursor takes displayYear. From
 * YEAR, displayYear is restored from yearCursor.
 */
package app.logging

import android.view.View
import android.widget.TableLayout
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.CalendarView.CalendarPanel
import com.evsanor.pressreader.android.view.CalendarView.ViewType

class CalendarViewTypeClickListener(
    private val viewType: ViewType,
    private val calendarView: CalendarView,
    private val panel: CalendarPanel
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (viewType == ViewType.DAY) {
            calendarView.state.yearCursor = calendarView.state.displayYear
        }
        if (viewType == ViewType.YEAR) {
            calendarView.state.displayYear = calendarView.state.yearCursor
        }
        calendarView.showLoading()
        calendarView.fillTable(
            panel.switcher.currentView as TableLayout,
            viewType.nextViewType
        )
    }
}
