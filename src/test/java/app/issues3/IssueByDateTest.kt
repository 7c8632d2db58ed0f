package app.issues3

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.di.AppComponent3
import app.library.OemOrderFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.view.CalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
        val view = openOrder(main, "d002", shown)
        val calendar = view.findViewById<CalendarView>(R.id.calendar_view)!!
        AppStart.waitFor { calendar.visibility == View.VISIBLE && dayCell(calendar, earlier) != null }
        val label = view.findViewById<TextView>(R.id.issue_date)!!
        assertEquals(dayLabel(shown), label.text.toString())

        dayCell(calendar, earlier)!!.performClick()
        AppStart.idle()
        assertEquals(dayLabel(earlier), label.text.toString())
        val library = AppComponent3.current().pressManager
        assertNull(library.findByIdAndDate("d002", earlier))
        view.findViewById<TextView>(R.id.order_btn_ok)!!.performClick()
        AppStart.waitFor { library.findByIdAndDate("d002", earlier) != null }
    }

    /**
     * A monthly title: the screen opens on its latest issue, the calendar on that month; its ‹ shows
     * last month, whose issue is picked, downloads and opens in the reader.
     */
    @Test
    fun lastMonthsIssuePickedAfterTheCalendarsPreviousMonth() = AppStart.withMain(serve = { ReaderHost.onWifi() }) { main, server ->
        AppStart.waitFor { AppComponent3.current().bookDb.findNewspaper(null, "m002") != null }
        val (latest, earlier) = server.catalog.issueDates(server.catalog.titles.getValue("m002"), 2)
        val view = openOrder(main, "m002", latest)
        val panel = view.findViewById<CalendarView>(R.id.calendar_view)!!.panel!!
        AppStart.waitFor { dayCell(panel.switcher.currentView, latest) != null }
        val month = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
        assertEquals(month.format(latest), panel.monthText.text.toString())
        assertNull(dayCell(panel.switcher.currentView, earlier))

        AppStart.click(panel.prevButton)
        assertEquals(month.format(earlier), panel.monthText.text.toString())
        AppStart.click(dayCell(panel.switcher.currentView, earlier)!!)
        assertEquals(dayLabel(earlier), view.findViewById<TextView>(R.id.issue_date)!!.text.toString())
        AppStart.click(view.findViewById(R.id.order_btn_ok)!!)
        val library = AppComponent3.current().pressManager
        AppStart.waitFor { library.findByIdAndDate("m002", earlier) != null }
        val item = library.findByIdAndDate("m002", earlier)!!
        AppStart.waitFor(90_000) { item.isComplete }
        // The downloaded issue opens from the same button (the screen keeps offering it as "Download").
        val button = view.findViewById<TextView>(R.id.order_btn_ok)!!
        assertTrue(button.isEnabled)
        AppStart.click(button)
        var started: Intent? = null
        AppStart.waitFor {
            started = shadowOf(main).nextStartedActivity ?: started
            started != null
        }
        assertEquals(NewspaperView::class.java.name, started!!.component!!.className)
        assertEquals(item.getIssueId(), started!!.getStringExtra("issue_id"))
    }

    /** The order screen of [cid]'s issue of [date], opened as the catalog's issue list opens it. */
    private fun openOrder(main: Main, cid: String, date: Date): View {
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        main.navigationController.openNewOrder(main.getMainRouterFragment(), cid, null, day.format(date), -1)
        fun order() = main.getMainRouterFragment()!!.childFragmentManager.fragments.filterIsInstance<OemOrderFragment>().lastOrNull()
        AppStart.waitFor { order()?.view?.findViewById<Toolbar>(R.id.toolbar)?.title?.isNotEmpty() == true }
        return order()!!.requireView()
    }

    /** The order screen's label of the issue of [date]. */
    private fun dayLabel(date: Date) = SimpleDateFormat("EEE", Locale.getDefault()).format(date) + ", " +
        android.text.format.DateFormat.getMediumDateFormat(RuntimeEnvironment.getApplication()).format(date)

    /** The calendar's cell of [date] (its tag is the day it stands for), once the calendar lists that day's issue. */
    private fun dayCell(view: View, date: Date): View? {
        if (view.tag is Date && view.isEnabled && SimpleDateFormat("yyyyMMdd", Locale.US).let { it.format(view.tag as Date) == it.format(date) }) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) dayCell(view.getChildAt(i), date)?.let { return it }
        return null
    }
}
