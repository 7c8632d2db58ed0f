package billing2

import com.android.billingclient.api.Purchase

/**
 * Runs the subscription purchase query and merges its result with the in-app purchases passed in.
 */
class SubsQueryEmitter(
    private val manager: BillingManager,
    private val params: s7.m_2,
    private val inAppList: List<Purchase>,
) : zt.u_2<List<Purchase>> {
    override fun b(emitter: mu.b_2.a_2<List<Purchase>>) {
        manager.billingClient.g(params, MergedPurchasesListener(manager, emitter, inAppList))
    }
}
