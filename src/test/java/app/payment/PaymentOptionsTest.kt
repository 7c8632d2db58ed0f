package app.payment

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.authorization.AuthorizationFragment
import app.di.AppComponent3
import app.library.OemOrderFragment
import com.android.vending.billing.InAppBillingService
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.Main
import contentserver.CatalogData
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/**
 * The payment options, as the order of a paid title's issue opens them: the server's plans with
 * their prices, a plan picked on the device's own account asking to sign in first; and, with Play
 * purchases on, the store's product for the issue, whose buy the store can't take here. Nothing is
 * bought either way.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PaymentOptionsTest {

    @Test
    fun orderingAPaidIssueOffersThePlansAndAPlanAsksToSignInFirst() = AppStart.withMain { main, server ->
        // The account has no subscription: the server offers the issue for sale and the payment
        // options open with the server's plans.
        val date = orderAPaidIssue(main) { "Monthly" in it }
        val shown = AppStart.texts(options(main).requireView())
        for ((name, price) in contentserver.Plans.PLANS.map { it[1] to it[2] }) {
            assertTrue(shown.toString(), name in shown && price in shown)
        }

        // A plan picked on the device's own account: the sign-in comes first.
        AppStart.viewWithText(options(main).requireView(), "Monthly")!!.performClick()
        AppStart.waitFor { screens(main).any { it is AuthorizationFragment } }
        assertTrue(screens(main).toString(), screens(main).last() is AuthorizationFragment)
        assertNothingBought(server, date)
    }

    /**
     * In-app purchases through Play Billing, on a device with the Play Store (its billing service's
     * stand-in), turned on by the server's configuration for the app (`google_play_iap_enabled`;
     * this build's value and the code's default have them off).
     */
    @Test
    fun withPlayPurchasesTheStoresProductIsOfferedAndABuyTheStoreRefusesLeavesTheIssueLocked() {
        val store = installPlayStore()
        AppStart.withMain(serve = { it.catalog.config["google_play_iap_enabled"] = "true" }) { main, server ->
            AppStart.waitFor { AppComponent3.current().appConfiguration.featureFlags.googlePlayIapEnabled }
            // The server offers the issue for sale through the store's product; the payment
            // options show it with the store's name and price.
            val product = store.products[CatalogData.ISSUE_SKU]!!
            // (The store's binder threads fill its list of products asked for: read a copy.)
            fun asked() = synchronized(store) { store.asked.toList() }
            val date = orderAPaidIssue(main) { product.formattedPrice() in it }
            val shown = AppStart.texts(options(main).requireView())
            assertTrue(shown.toString(), main.getString(R.string.product_buy_with_play) in shown)
            assertTrue(shown.toString(), shown.any { it.startsWith(product.title) })
            assertEquals(listOf(CatalogData.ISSUE_SKU), asked().distinct())

            // A buy: the store is asked for the product and can't take a payment here; no
            // purchase, and the issue stays locked.
            val before = asked().size
            AppStart.click(AppStart.viewWithText(options(main).requireView(), main.getString(R.string.product_buy_with_play))!!)
            AppStart.waitFor { asked().size > before }
            AppStart.idle()
            assertEquals(CatalogData.ISSUE_SKU, asked().last())
            assertTrue(store.purchases().isEmpty())
            assertTrue(screens(main).last() is PaymentOptionsFragment)
            assertNothingBought(server, date)
        }
    }

    private fun screens(main: Main) = main.getMainRouterFragment()!!.getChildFragments()

    private fun options(main: Main) = screens(main).filterIsInstance<PaymentOptionsFragment>().last()

    /**
     * The latest issue of a paid title (d001) ordered from its order screen, which the app's router
     * opens; the looper runs until the payment options show what [shown] looks for. Gives the
     * issue's date.
     */
    private fun orderAPaidIssue(main: Main, shown: (List<String>) -> Boolean): Date {
        val catalog = AppComponent3.current().bookDb
        AppStart.waitFor { catalog.findNewspaper(null, "d001")?.latestIssueDate != null }
        val date = catalog.findNewspaper(null, "d001")!!.latestIssueDate
        main.navigationController.openNewspaperDetails(main.getMainRouterFragment(), "d001", date)
        fun order() = screens(main).filterIsInstance<OemOrderFragment>().lastOrNull()
        AppStart.waitFor { order()?.view?.findViewById<Toolbar>(R.id.toolbar)?.title?.isNotEmpty() == true }
        order()!!.requireView().findViewById<View>(R.id.order_btn_ok)!!.performClick()
        AppStart.waitFor {
            screens(main).filterIsInstance<PaymentOptionsFragment>().lastOrNull()?.view?.let { shown(AppStart.texts(it)) } == true
        }
        return date
    }

    /** The issue is neither in the app's library nor in the account's on the server. */
    private fun assertNothingBought(server: ContentServer, date: Date) {
        assertNull(AppComponent3.current().pressManager.findByIdAndDate("d001", date))
        assertTrue(server.catalog.library.values.none { it == "d001" })
    }

    /** The Play Store's billing service on the device: the package manager finds it, binding hands it. */
    private fun installPlayStore(): InAppBillingService {
        val app = RuntimeEnvironment.getApplication()
        val store = InAppBillingService(app.packageName)
        val component = ComponentName(InAppBillingService.PACKAGE, InAppBillingService::class.java.name)
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(InAppBillingService.ACTION))
        val bind = Intent(InAppBillingService.ACTION).setPackage(InAppBillingService.PACKAGE).setComponent(component)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, store)
        return store
    }
}
