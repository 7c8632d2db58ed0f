/*
 * Optional premium product id plus trial flag; defaults to no id and false.
 */
package app.offers

data class PremiumProductInfo(
    val premiumProductId: String? = null,
    val isTrialEligible: Boolean = false
)
