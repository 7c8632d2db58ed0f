package user.trial

import cu.c_2

/**
 * Exposes EligibilityPairer through the two-argument c_2 interface.
 */
class FunctionBiAdapter(pairer: EligibilityPairer) : c_2<Boolean, Boolean, UserTrialEligibility> {
    val function: (Boolean, Boolean) -> UserTrialEligibility = pairer

    override fun apply(t: Boolean, u: Boolean): UserTrialEligibility {
        return function(t, u)
    }
}
