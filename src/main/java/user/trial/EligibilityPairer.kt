/*
 * Packs the two flags into one UserTrialEligibility, keeping their order.
 */
package user.trial

object EligibilityPairer : (Boolean, Boolean) -> UserTrialEligibility {
    override fun invoke(isEligible: Boolean, isPremiumAvailable: Boolean) =
        UserTrialEligibility(isEligible, isPremiumAvailable)
}
