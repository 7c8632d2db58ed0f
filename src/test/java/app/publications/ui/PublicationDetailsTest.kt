/*
 * Opens the store through AppStart.withStore and taps the cell of the "City Ledger" title. It then
 * waits until the order screen has filled its toolbar title. The checks are the screen's cid
 * (d002), its toolbar text, and the download and subscribe labels among its texts.
 */
package app.publications.ui

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.library.OemOrderFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A title tapped in the store opens its details: the order screen of its latest issue. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PublicationDetailsTest {

    @Test
    fun aTitleTappedInTheStoreOpensItsDetails() {
        AppStart.withStore { main ->
            var cell: View = AppStart.find(main.window.decorView, "City Ledger")!!
            // The view found holds the text inside the cell; climbing its parents reaches the
            // ThumbnailView that takes the click.
            while (cell !is ThumbnailView) cell = cell.parent as View
            cell.performClick()
            fun details() = main.getMainRouterFragment()!!.getChildFragments().filterIsInstance<OemOrderFragment>().lastOrNull()
            // The order fragment can be on screen before its toolbar title is set, so waiting for
            // a non-empty title means the screen has loaded before the checks.
            AppStart.waitFor { details()?.view?.findViewById<Toolbar>(R.id.toolbar)?.title?.isNotEmpty() == true }
            val order = details()!!
            assertEquals("d002", order.cid)
            assertEquals("City Ledger", order.requireView().findViewById<Toolbar>(R.id.toolbar)!!.title)
            // The screen offers the issue to download and the title to subscribe to.
            val shown = AppStart.texts(order.requireView())
            // Labels are read through getString, so the check follows the app's own string
            // resources.
            assertTrue(shown.toString(), main.getString(R.string.btn_download) in shown && main.getString(R.string.order_subscribe) in shown)
        }
    }
}
