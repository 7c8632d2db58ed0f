package app.purchase

import app.core.SubscriptionState
import app.offers.PremiumProductInfo
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import io.reactivex.functions.BiFunction

/**
 * Hands the zipped subscription status and trial eligibility to the mapper as one
 * PremiumProductInfo.
 */
class SubscriptionTrialZipper(
    private val mapper: (SubscriptionState, TrialEligibilityResponse) -> PremiumProductInfo
) : BiFunction<SubscriptionState, TrialEligibilityResponse, PremiumProductInfo> {
    override fun apply(subscription: SubscriptionState, trial: TrialEligibilityResponse): PremiumProductInfo =
        mapper(subscription, trial)
}
