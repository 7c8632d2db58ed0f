package billing2

/**
 * Adds subscription details to the in-app map. There is no empty-list or readiness check here,
 * unlike the in-app emitter.
 */
class SubsDetailsEmitter(
    private val manager: BillingManager,
    private val skuList: List<String>,
    private val skuInfoList: Map<String, s7.i_2>,
) : zt.u_2<Map<String, s7.i_2>> {
    override fun b(emitter: mu.b_2.a_2<Map<String, s7.i_2>>) {

        val products = manager.toProductParams(skuList, "subs")
        val paramsBuilder = s7.l_2.a_2()
        paramsBuilder.a(products)
        if (paramsBuilder.a == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }
        val params = s7.l_2(paramsBuilder)

        manager.billingClient.f(params, DetailsResponseListener(emitter, skuInfoList))
    }
}
