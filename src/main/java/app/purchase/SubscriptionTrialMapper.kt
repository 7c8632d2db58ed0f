/*
 * Combines the user's subscription state and trial eligibility into a PremiumProductInfo. The
 * token becomes the product id only when billing returns details that NonEmptyMapPredicate maps to
 * true. A null token or any other outcome gives null. blockingGet blocks the calling thread until
 * billing answers.
 */
package app.purchase

import billing2.NonEmptyMapPredicate
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import app.core.SubscriptionState
import app.offers.PremiumProductInfo

class SubscriptionTrialMapper(
    val viewModel: PurchaseViewModel
) : (SubscriptionState, TrialEligibilityResponse) -> PremiumProductInfo {
    override fun invoke(
        userSubscription: SubscriptionState,
        trial: TrialEligibilityResponse
    ): PremiumProductInfo {
        val token = userSubscription.token
        val productId = when (token?.let { tok ->
            viewModel.billingService.queryProductDetails(
                listOf(tok)
            )
        }?.map(NonEmptyMapPredicate)?.blockingGet()) {
            true -> userSubscription.token
            else -> null
        }

        return PremiumProductInfo(productId, trial.eligible)
    }
}
