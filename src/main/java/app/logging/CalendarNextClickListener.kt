/*
 * On click, slides the calendar forward by +1 for its view type; CalendarPrevClickListener does
 * the same with −1.
 */
package app.logging

import android.view.View
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.CalendarView.ViewType

class CalendarNextClickListener(private val calendarView: CalendarView, private val viewType: ViewType) : View.OnClickListener {
    override fun onClick(v: View?) {
        calendarView.slide(viewType, 1)
    }

}
