package app.payment

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.authorization.AuthorizationFragment
import app.di.AppComponent3
import app.library.OemOrderFragment
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The payment options, as the order of a paid title's issue opens them: the server's plans with
 * their prices; a plan picked on the device's own account asks to sign in first, and nothing is bought.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PaymentOptionsTest {

    @Test
    fun orderingAPaidIssueOffersThePlansAndAPlanAsksToSignInFirst() {
        // The download service the order screen binds, as the system makes it for the app.
        AppStart.withDownloadService { orderAPaidIssue() }
    }

    private fun orderAPaidIssue() {
        val server = AppStart.startServer()
        try {
            val controller = AppStart.launchMain { "Browse" in AppStart.texts(it) }
            try {
                val main = controller.get()
                val catalog = AppComponent3.current().bookDb
                AppStart.waitFor { catalog.findNewspaper(null, "d001")?.latestIssueDate != null }
                val date = catalog.findNewspaper(null, "d001")!!.latestIssueDate
                main.navigationController.openNewspaperDetails(main.getMainRouterFragment(), "d001", date)
                fun screens() = main.getMainRouterFragment()!!.getChildFragments()
                fun order() = screens().filterIsInstance<OemOrderFragment>().lastOrNull()
                AppStart.waitFor { order()?.view?.findViewById<Toolbar>(R.id.toolbar)?.title?.isNotEmpty() == true }

                // The account has no subscription: the server offers the issue for sale and the
                // payment options open with the server's plans.
                order()!!.requireView().findViewById<View>(R.id.order_btn_ok)!!.performClick()
                AppStart.waitFor { screens().any { it is PaymentOptionsFragment && "Monthly" in AppStart.texts(it.requireView()) } }
                val options = screens().filterIsInstance<PaymentOptionsFragment>().last()
                val shown = AppStart.texts(options.requireView())
                for ((name, price) in contentserver.Plans.PLANS.map { it[1] to it[2] }) {
                    assertTrue(shown.toString(), name in shown && price in shown)
                }

                // A plan picked on the device's own account: the sign-in comes first.
                AppStart.viewWithText(options.requireView(), "Monthly")!!.performClick()
                AppStart.waitFor { screens().any { it is AuthorizationFragment } }
                assertTrue(screens().toString(), screens().last() is AuthorizationFragment)
                assertNull(AppComponent3.current().pressManager.findByIdAndDate("d001", date))
                assertTrue(server.catalog.library.values.none { it == "d001" })
            } finally {
                controller.pause().stop().destroy()
                AppStart.idle()
            }
        } finally {
            server.stop()
        }
    }
}
