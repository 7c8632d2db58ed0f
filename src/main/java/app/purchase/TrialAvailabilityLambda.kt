/*
 * Records in the user preferences that the trial is unavailable when the first subscription item
 * is not trial eligible. An empty list, or an eligible first item, writes nothing.
 */
package app.purchase

import prefs.PrefsWriter

class TrialAvailabilityLambda(
    val viewModelHolder: PurchaseViewModel
) : (PaymentData) -> Unit {
    override fun invoke(paymentData: PaymentData) {
        val trialProduct =
            paymentData.subscriptionItems.firstOrNull()
        if (trialProduct != null) {
            if (!trialProduct.isTrialEligible()) {
                PrefsWriter.putBoolean(
                    viewModelHolder.userSettings.preferences,
                    "is_trial_available",
                    trialProduct.isTrialEligible()
                )
            }
        }
    }
}
