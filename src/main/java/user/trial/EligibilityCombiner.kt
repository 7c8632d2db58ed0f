/*
 * Yields true only when the Boolean argument and the response's eligible flag are both true.
 */
package user.trial

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse

object EligibilityCombiner : (Boolean, TrialEligibilityResponse) -> Boolean {
    override fun invoke(isGoogleEligible: Boolean, isEligible: TrialEligibilityResponse) =
        isGoogleEligible && isEligible.eligible
}
