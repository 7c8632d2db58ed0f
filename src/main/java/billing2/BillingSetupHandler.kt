package billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.Observable as CreateObservable
import io.reactivex.schedulers.Schedulers

class BillingSetupHandler(val manager: BillingManager) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val responseCode = billingResult.responseCode
        // Only codes 0 and 7 lead to a re-query; every other code drops the update.
        if (responseCode != 0 && responseCode != 7) {
            return
        }
        CreateObservable.create(ProductQueryEmitter(manager))
                .observeOn(Schedulers.io())
                .subscribe(SwitchConsumer(0, PurchaseDispatcher(manager)))
    }
}
