/*
 * Offer backed by an in-app product that fills text templates from its own price and duration.
 * Trial eligibility is fixed when the offer is constructed.
 */
package app.offers

import app.text.TemplateFormatter
import com.evsanor.pressreader.android.iap.IapProduct

class IapProductOffer(
    id: String,
    title: String,
    price: String,
    amount: Double,
    currency: String,
    term: BillingPeriod,
    durationDays: Int,
    private val trialEligible: Boolean,
    iapProduct: IapProduct
) : ProductOffer(id, title, price, amount, currency, term, durationDays) {

    /**
     * With durationDays 7, {duration} becomes "7" and {start_date} becomes the date seven days
     * from now.
     */
    override fun fillTemplate(resourceString: String): String {
        val data = mutableMapOf(
            "{price}" to price,
            "{duration}" to durationDays.toString(),
            "{start_date}" to formatDateAfterDays(durationDays)
        )
        return TemplateFormatter.format(resourceString, data)
    }

    override fun isTrialEligible(): Boolean = trialEligible
}
