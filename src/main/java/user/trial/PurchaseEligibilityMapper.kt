/*
 * Maps a subscription state to the billing manager's product-details query for that state's token
 * alone.
 */
package user.trial

import app.core.SubscriptionState

class PurchaseEligibilityMapper(val service: BillingTrialSource) :
    (SubscriptionState) -> Any {
    override fun invoke(s: SubscriptionState) =
        service.billingServiceFacade.queryProductDetails(listOf(s.token))
}
