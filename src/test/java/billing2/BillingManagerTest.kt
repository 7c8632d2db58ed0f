/*
 * Runs BillingManager with a real Play Billing client that never connects to a store in the
 * Robolectric sandbox. Each test builds a fresh manager and feeds it results by calling its
 * listener, handler and dispatcher classes directly. settle then pumps the main looper until an
 * RxJava test observer holds what the test waits for. The tests cover readiness, product queries,
 * which purchases reach purchaseCallback, and when acknowledgement is skipped.
 */
package billing2

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingManagerTest {

    /** Built as the app's factory builds it (app.di.MultiFactory, case 0). */
    private fun manager() = BillingManager(
        BillingClient.newBuilder(RuntimeEnvironment.getApplication())
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
    )

    /**
     * Runs at most 100 rounds of main-looper work, each followed by a 20 ms sleep, so about two
     * seconds, and returns early once done holds. It never fails by itself, so callers assert
     * afterwards; settle { false } simply waits the whole span so late results can land.
     */
    private fun settle(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

    /**
     * Builds a purchase from its JSON form. The token is derived from the sku, so each sku gets a
     * distinct token, and state and acknowledged feed the guards tested last.
     */
    private fun purchase(sku: String, state: Int = 0, acknowledged: Boolean = false) = Purchase(
        """{"orderId":"o1","packageName":"p","productId":"$sku","purchaseTime":1,"purchaseState":$state,"purchaseToken":"t-$sku","acknowledged":$acknowledged}""",
        "signature"
    )

    @Test
    fun withNoStoreTheConnectionIsNotReadyAndNoProductIsOffered() {
        val manager = manager()
        // As the purchase screen's model starts it (app.purchase.PurchaseViewModel).
        manager.billingClient.startConnection(BillingSetupListener(manager))
        // Subscribed after startConnection; assertValue(false) requires exactly one value, so the
        // failed setup must report not-ready once.
        val ready = manager.readySubject.test()
        settle { ready.valueCount() > 0 }
        ready.assertValue(false)

        val details = manager.queryProductDetails(listOf("issue_sku", "monthly_sku")).test()
        settle { details.valueCount() > 0 }
        details.assertValue(emptyMap())
    }

    @Test
    fun onlyQueriedPurchasesReachTheCallbackAndTheSubscriptionFlagGoesWithThem() {
        val manager = manager()
        val got = mutableListOf<Pair<Purchase, Boolean>>()
        manager.purchaseCallback = { purchase, isSubscription -> got.add(purchase to isSubscription) }

        // The store's update names a purchase, but only what the purchase query lists counts:
        // with no store it lists nothing.
        BillingSetupHandler(manager).onPurchasesUpdated(ok, listOf(purchase("issue_sku")))
        // A full settle lets any asynchronous purchase query finish before the check that nothing
        // arrived.
        settle { false }
        assertTrue(got.isEmpty())

        // The test's own call hands a subscription purchase on, as the query would.
        val bought = purchase("monthly_sku")
        // The Triple holds the billing result, the purchases and the subscription flag; the flag
        // must arrive unchanged beside each purchase.
        PurchaseDispatcher(manager).invoke(Triple(ok, listOf(bought), true))
        settle { got.isNotEmpty() }
        assertEquals(listOf(bought to true), got)

        // After disconnecting, late results reach no callback.
        manager.disconnectWhenIdle()
        PurchaseDispatcher(manager).invoke(Triple(ok, listOf(bought), true))
        settle { false }
        // Still one entry: the dispatch made after disconnectWhenIdle added nothing.
        assertEquals(1, got.size)
        assertFalse(manager.billingClient.isReady)
    }

    @Test
    fun pendingOrAlreadyAcknowledgedPurchasesAreNotAcknowledged() {
        val manager = manager()
        manager.acknowledgePurchase(purchase("issue_sku", state = 4)) { fail("a pending purchase was acknowledged") }
        manager.acknowledgePurchase(purchase("monthly_sku", acknowledged = true)) { fail("acknowledged twice") }
        // Neither reached the store: no acknowledge call was started.
        assertNull(manager.acknowledgeRunning.value)
    }
}
