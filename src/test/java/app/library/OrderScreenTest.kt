/*
 * Opens an issue's order screen through the app's navigation controller and checks what its
 * download button does. For the free title d002, the server receives a get-issues request, its
 * account library gains a key for that day, and the app's library then holds the issue. For the
 * paid title d001, the request still goes out, but neither library gains the issue. openOrder
 * picks the date, formats it as a UTC day, opens the screen and waits for its toolbar title, then
 * returns the fragment and the date so the test can look the issue up afterwards.
 */
package app.library

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.Main
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The order screen of an issue (app.library.OemOrderFragment), opened through the app's router. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class OrderScreenTest {

    /** Opens the order screen of the title's second newest issue, as the catalog's issue list does. */
    private fun openOrder(main: Main, server: ContentServer, cid: String): Pair<OemOrderFragment, Date> {
        // Index 1 of the two dates asked for, so the title needs at least two issues in the
        // catalog; getValue throws if cid is not a catalog title.
        val date = server.catalog.issueDates(server.catalog.titles.getValue(cid), 2)[1]
        // UTC keeps the day independent of the JVM's zone: a date at 23:30 UTC would format as the
        // next day in any zone east of UTC.
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        main.navigationController.openNewOrder(main.getMainRouterFragment(), cid, null, day.format(date), -1)
        // takeIf rejects an order screen of another title, so while the d002 screen is still the
        // last one, opening d001 keeps waiting instead of returning the old screen.
        fun shown() = main.getMainRouterFragment()!!.childFragmentManager.fragments.filterIsInstance<OemOrderFragment>().lastOrNull()
            ?.takeIf { it.cid == cid }
        // A null or empty toolbar title counts as not loaded yet.
        AppStart.waitFor { shown()?.view?.findViewById<Toolbar>(R.id.toolbar)?.title?.isNotEmpty() == true }
        val order = shown()!!
        return order to date
    }

    @Test
    fun downloadingAnIssueOrdersItAndPutsItInTheLibrary() = AppStart.withMain { main, server ->
        AppStart.waitFor { AppComponent3.current().bookDb.findNewspaper(null, "d002") != null }
        val (order, date) = openOrder(main, server, "d002")
        val view = order.requireView()
        assertEquals("City Ledger", view.findViewById<Toolbar>(R.id.toolbar)!!.title)
        val download = view.findViewById<TextView>(R.id.order_btn_ok)!!
        assertEquals(main.getString(R.string.btn_download), download.text)
        val library = AppComponent3.current().pressManager
        // The issue is absent before the click, so finding it later proves the click added it.
        assertNull(library.findByIdAndDate("d002", date))

        download.performClick()
        AppStart.waitFor { library.findByIdAndDate("d002", date) != null }
        assertTrue(server.requestTypes.contains("get-issues"))
        // The server's library keys begin with the title id and the same UTC day string, e.g. d002
        // then 20240105.
        assertTrue(server.catalog.library.keys.any { it.startsWith("d002" + SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)) })
        // Only the text before " (" is compared, so whatever the item's string adds after the
        // title is ignored.
        assertEquals("City Ledger", library.findByIdAndDate("d002", date).toString().substringBefore(" ("))

        // A paid title's issue: the account has no subscription, so the server refuses it and
        // the library stays without it.
        val (paidOrder, paidDate) = openOrder(main, server, "d001")
        assertEquals("Morning Courier", paidOrder.requireView().findViewById<Toolbar>(R.id.toolbar)!!.title)
        // The count is taken before the click because the free order already made one get-issues
        // request; the wait below looks for a further one.
        val asked = server.requestTypes.count { it == "get-issues" }
        paidOrder.requireView().findViewById<View>(R.id.order_btn_ok)!!.performClick()
        AppStart.waitFor { server.requestTypes.count { it == "get-issues" } > asked }
        // The expected result is an absence that already holds, so waitFor cannot detect it; about
        // two seconds of idling lets the refusal be handled first.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertNull(AppComponent3.current().pressManager.findByIdAndDate("d001", paidDate))
        assertTrue(server.catalog.library.keys.none { it.startsWith("d001") })
    }
}
