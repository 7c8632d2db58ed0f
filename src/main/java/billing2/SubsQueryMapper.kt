package billing2

import com.android.billingclient.api.Purchase

/**
 * Takes the in-app purchases and chains a query for purchases of type "subs".
 */
class SubsQueryMapper(private val manager: BillingManager) : Function1<List<Purchase>, mu.b_2<List<Purchase>>> {
    override fun invoke(inAppList: List<Purchase>) : mu.b_2<List<Purchase>> {
        val paramsBuilder = s7.m_2.a_2()
        paramsBuilder.a = "subs"
        val params = s7.m_2(paramsBuilder)
        return mu.b_2(
            SubsQueryEmitter(
                manager,
                params,
                inAppList
            )
        )
    }
}
