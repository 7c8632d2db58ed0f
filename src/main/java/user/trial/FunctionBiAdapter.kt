/*
 * Lets the pairer be passed where RxJava operators take a BiFunction.
 */
package user.trial

import io.reactivex.functions.BiFunction

/**
 * Exposes EligibilityPairer through the two-argument BiFunction interface.
 */
class FunctionBiAdapter(pairer: EligibilityPairer) : BiFunction<Boolean, Boolean, UserTrialEligibility> {
    /**
     * Held as a plain function type, so apply calls it with both arguments unchanged.
     */
    val function: (Boolean, Boolean) -> UserTrialEligibility = pairer

    override fun apply(t: Boolean, u: Boolean): UserTrialEligibility {
        return function(t, u)
    }
}
