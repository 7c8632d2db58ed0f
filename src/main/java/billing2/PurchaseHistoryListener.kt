package billing2

import billing.PurchaseListResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import single.CreateSingle

class PurchaseHistoryListener(val manager: BillingManager, val callback: CreateSingle.ResultEmitter) : PurchaseListResponseListener {
    override fun onPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (purchases != null) {
            callback.onSuccess(purchases)
        } else {
            callback.onSuccess(emptyList<Purchase>())
        }
    }
}
