package user.trial

import s7.i_2

/**
 * Takes the map of product details and decides trial eligibility from its first value.
 */
class TrialAvailabilityCheck(val service: BillingTrialSource) : (Map<*, *>) -> Boolean {
    override fun invoke(m: Map<*, *>): Boolean {
        // Without billing details the user is not eligible; otherwise the first
        // pricing phase has to exist and cost nothing.
        return if (m.values.isNotEmpty()) {
            val product = m.values.first() as i_2
            val freePlan = product.j?.get(0)?.b?.a
            !(freePlan.isNullOrEmpty() || freePlan[0].b > 0)
        } else false
    }
}
