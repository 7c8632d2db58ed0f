package billing2

import com.android.billingclient.api.BillingResult
import observable.CreateObservable
import schedulers.RxThreads

class BillingSetupHandler(val manager: BillingManager) {
    fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.a
        if (responseCode != 0 && responseCode != 7) {
            return
        }
        CreateObservable(ProductQueryEmitter(manager))
                .observeOn(RxThreads.ioScheduler)
                .subscribe(SwitchConsumer(0, BillingManager.PurchaseDispatcher(manager)))
    }
}
