package app.payment

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.di.AppComponent3
import app.library.OemOrderFragment
import com.android.vending.billing.InAppBillingService
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import contentserver.CatalogData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * In-app purchases through Play Billing, on a device with the Play Store (its billing service's
 * stand-in) and an app build whose Play purchases are on (this build's configuration has them off:
 * `google_play_iap_enabled`, whose default in the code is off too). A paid title's issue ordered:
 * the payment options offer the store's product for it at the store's price; a buy, which the store
 * can't take here, leaves the issue locked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PlayPurchaseTest {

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

    @Test
    fun theStoresProductIsOfferedAndABuyTheStoreRefusesLeavesTheIssueLocked() {
        val store = installPlayStore()
        val flags = AppComponent3.current().appConfiguration.featureFlags
        val wasOn = flags.googlePlayIapEnabled
        flags.googlePlayIapEnabled = true
        try {
            AppStart.withDownloadService {
                AppStart.withMain { main, server ->
                    val catalog = AppComponent3.current().bookDb
                    AppStart.waitFor { catalog.findNewspaper(null, "d001")?.latestIssueDate != null }
                    val date = catalog.findNewspaper(null, "d001")!!.latestIssueDate
                    main.navigationController.openNewspaperDetails(main.getMainRouterFragment(), "d001", date)
                    fun screens() = main.getMainRouterFragment()!!.getChildFragments()
                    fun order() = screens().filterIsInstance<OemOrderFragment>().lastOrNull()
                    AppStart.waitFor { order()?.view?.findViewById<Toolbar>(R.id.toolbar)?.title?.isNotEmpty() == true }

                    // The server offers the issue for sale through the store's product; the payment
                    // options show it with the store's name and price.
                    order()!!.requireView().findViewById<View>(R.id.order_btn_ok)!!.performClick()
                    val product = store.products[CatalogData.ISSUE_SKU]!!
                    fun options() = screens().filterIsInstance<PaymentOptionsFragment>().lastOrNull()
                    AppStart.waitFor { options()?.view?.let { product.formattedPrice() in AppStart.texts(it) } == true }
                    val shown = AppStart.texts(options()!!.requireView())
                    assertTrue(shown.toString(), main.getString(R.string.product_buy_with_play) in shown)
                    assertTrue(shown.toString(), shown.any { it.startsWith(product.title) })
                    assertEquals(listOf(CatalogData.ISSUE_SKU), store.asked.distinct())

                    // A buy: the store is asked for the product and can't take a payment here; no
                    // purchase, and the issue stays locked.
                    val asked = store.asked.size
                    AppStart.click(AppStart.viewWithText(options()!!.requireView(), main.getString(R.string.product_buy_with_play))!!)
                    AppStart.waitFor { store.asked.size > asked }
                    AppStart.idle()
                    assertEquals(CatalogData.ISSUE_SKU, store.asked.last())
                    assertTrue(store.purchases().isEmpty())
                    assertTrue(screens().last() is PaymentOptionsFragment)
                    assertNull(AppComponent3.current().pressManager.findByIdAndDate("d001", date))
                    assertTrue(server.catalog.library.values.none { it == "d001" })
                }
            }
        } finally {
            flags.googlePlayIapEnabled = wasOn
        }
    }
}
