package billing2

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/**
 * Reports readiness and resets both running flags, so disconnectWhenIdle no longer waits after a
 * new setup.
 */
class BillingSetupListener(private val manager: BillingManager) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        manager.readySubject.onSuccess(manager.billingClient.isReady())
        manager.consumeRunning.onNext(false)
        manager.acknowledgeRunning.onNext(false)
    }

    /** A lost connection is met on the next setup: nothing is retried here. */
    override fun onBillingServiceDisconnected() {
    }
}
