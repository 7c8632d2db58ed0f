package billing2

import com.android.billingclient.api.BillingResult

/**
 * Reports readiness and resets both running flags, so disconnectWhenIdle no longer waits after a
 * new setup.
 */
class BillingSetupListener(private val manager: BillingManager) : s7.d_2 {

    override fun a(billingResult: BillingResult) {
        manager.readySubject.onSuccess(manager.billingClient.d())
        manager.consumeRunning.c(false)
        manager.acknowledgeRunning.c(false)
    }
}
