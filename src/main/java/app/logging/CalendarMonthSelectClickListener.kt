/*
 * On click, stores index as the calendar state's displayYear and refills the given table with
 * viewType's previous view type.
 */
package app.logging

import android.view.View
import android.widget.TableLayout
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.CalendarView.ViewType

class CalendarMonthSelectClickListener(
    private val calendarView: CalendarView,
    private val index: Int,
    private val table: TableLayout,
    private val viewType: ViewType
) : View.OnClickListener {

    override fun onClick(v: View?) {
        calendarView.state.displayYear = index
        calendarView.fillTable(table, viewType.previousViewType)
    }
}
