package billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class MergedPurchasesListener(
    private val manager: BillingManager,
    private val emitter: mu.b_2.a_2<List<Purchase>>,
    private val inAppList: List<Purchase>,
) : s7.k_2 {
    override fun a(billingResult: BillingResult, list: List<Purchase>?) {
        if (list != null) {
            // Joins subscription and in-app purchases. If the list is null, only the in-app list
            // is emitted.
            emitter.b(av.c0_2.V(list, inAppList))
            return
        }

        emitter.b(inAppList)
    }
}
