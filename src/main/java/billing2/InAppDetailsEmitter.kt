package billing2

/**
 * With an empty SKU list or a client that is not ready, emits an empty map and skips the query.
 */
class InAppDetailsEmitter(
    private val manager: BillingManager,
    private val skuList: List<String>,
) : zt.u_2<Map<String, s7.i_2>> {
    override fun b(emitter: mu.b_2.a_2<Map<String, s7.i_2>>) {
        val skuInfoList = mutableMapOf<String, s7.i_2>()

        if (skuList.isEmpty() || !manager.billingClient.d()) {
            emitter.b(skuInfoList)
            return
        }

        val products = manager.toProductParams(skuList, "inapp")
        val paramsBuilder = s7.l_2.a_2()
        paramsBuilder.a(products)
        // The builder has just been given a list, so a null here would mean the list was never
        // set.
        if (paramsBuilder.a == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }
        val params = s7.l_2(paramsBuilder)

        manager.billingClient.f(params, InAppDetailsListener(emitter, skuInfoList))
    }
}
