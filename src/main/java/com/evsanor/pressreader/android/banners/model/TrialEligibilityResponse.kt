package com.evsanor.pressreader.android.banners.model

/**
 * The server's answer to the trial eligibility request (read by Gson): whether the user may start
 * the trial, and the promo code that goes with it.
 */
class TrialEligibilityResponse {
    @JvmField
    var eligible: Boolean = false

    @JvmField
    var promoCode: String? = null
}
