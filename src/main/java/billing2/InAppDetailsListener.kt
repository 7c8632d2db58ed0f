package billing2

import com.android.billingclient.api.BillingResult

/**
 * Collects the results by SKU into the shared map, which the subscription query then adds to.
 */
class InAppDetailsListener(
    private val emitter: mu.b_2.a_2<Map<String, s7.i_2>>,
    private val skuInfoList: MutableMap<String, s7.i_2>,
) : s7.j_2 {
    override fun a(billingResult: BillingResult, list: List<s7.i_2>) {
        list.forEach { skuDetails ->
            skuInfoList[skuDetails.c] = skuDetails
        }
        emitter.b(skuInfoList)
    }
}
