package app.issues3

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.di.AppComponent3
import app.library.OemOrderFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.view.CalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Picking an issue by date: a title's order screen shows the calendar of the title's issues (the
 * dates the content server lists); a tap on an earlier day makes that day's issue the one the
 * screen shows and orders, and downloading it puts that issue in the library.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class IssueByDateTest {

    @Test
    fun dayPickedInTheCalendarIsTheIssueOrdered() {
        val server = AppStart.startServer()
        try {
            AppStart.withDownloadService { pickEarlierDay(server) }
        } finally {
            server.stop()
        }
    }

    private fun pickEarlierDay(server: contentserver.ContentServer) {
        val main = AppStart.launchMain { AppComponent3.current().bookDb.findNewspaper(null, "d002") != null }.get()

        // A daily title: the screen opens on an issue and the day before it is picked, both in one month
        // (the calendar shows the opened issue's month).
        val dates = server.catalog.issueDates(server.catalog.titles.getValue("d002"), 3)
        val month = SimpleDateFormat("yyyyMM", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val first = if (month.format(dates[0]) == month.format(dates[1])) 0 else 1
        val (shown, earlier) = dates[first] to dates[first + 1]
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        main.navigationController.openNewOrder(main.getMainRouterFragment(), "d002", null, day.format(shown), -1)
        fun order() = main.getMainRouterFragment()!!.childFragmentManager.fragments.filterIsInstance<OemOrderFragment>().lastOrNull()
        AppStart.waitFor { order()?.view?.findViewById<Toolbar>(R.id.toolbar)?.title?.isNotEmpty() == true }
        val view = order()!!.requireView()
        val calendar = view.findViewById<CalendarView>(R.id.calendar_view)!!
        AppStart.waitFor { calendar.visibility == View.VISIBLE && dayCell(calendar, earlier) != null }
        val label = view.findViewById<TextView>(R.id.issue_date)!!
        fun dayLabel(date: Date) = SimpleDateFormat("EEE", Locale.getDefault()).format(date) + ", " +
            android.text.format.DateFormat.getMediumDateFormat(main).format(date)
        assertEquals(dayLabel(shown), label.text.toString())

        dayCell(calendar, earlier)!!.performClick()
        AppStart.idle()
        assertEquals(dayLabel(earlier), label.text.toString())
        val library = AppComponent3.current().pressManager
        assertNull(library.findByIdAndDate("d002", earlier))
        view.findViewById<TextView>(R.id.order_btn_ok)!!.performClick()
        AppStart.waitFor { library.findByIdAndDate("d002", earlier) != null }
    }

    /** The calendar's cell of [date] (its tag is the day it stands for), once the calendar lists that day's issue. */
    private fun dayCell(view: View, date: Date): View? {
        if (view.tag is Date && view.isEnabled && SimpleDateFormat("yyyyMMdd", Locale.US).let { it.format(view.tag as Date) == it.format(date) }) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) dayCell(view.getChildAt(i), date)?.let { return it }
        return null
    }
}
