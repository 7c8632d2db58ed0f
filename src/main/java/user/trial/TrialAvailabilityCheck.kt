package user.trial

import com.android.billingclient.api.ProductDetails

/**
 * Takes the map of product details and decides trial eligibility from its first value.
 */
class TrialAvailabilityCheck(val service: BillingTrialSource) : (Map<*, *>) -> Boolean {
    override fun invoke(m: Map<*, *>): Boolean {
        // Without billing details the user is not eligible; otherwise the first
        // pricing phase has to exist and cost nothing.
        return if (m.values.isNotEmpty()) {
            val product = m.values.first() as ProductDetails
            val freePlan = product.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList
            !(freePlan.isNullOrEmpty() || freePlan[0].priceAmountMicros > 0)
        } else false
    }
}
