/*
 * Offer that wraps a registration Subscription. Template placeholders and trial eligibility both
 * depend on whether that subscription has a promo campaign.
 */
package app.offers

import app.text.TemplateFormatter
import com.evsanor.pressreader.android.registration.Subscription

class SubscriptionOffer(
    id: String,
    title: String,
    price: String,
    amount: Double,
    currency: String,
    term: MonthlyPeriod,
    durationDays: Int,
    val subscription: Subscription
) : ProductOffer(id, title, price, amount, currency, term, durationDays) {

    /**
     * Evaluated once at construction; later changes to promoCampaign are not reflected.
     */
    private val hasPromo = subscription.promoCampaign != null

    override fun fillTemplate(resourceString: String): String {
        val data = mutableMapOf(
            "{price}" to price
        )

        // A promo campaign's trialDays overrides durationDays. For example, trialDays 14 with
        // durationDays 7 yields {duration} "14".
        subscription.promoCampaign?.let {
            data["{duration}"] = it.trialDays.toString()
            data["{start_date}"] = formatDateAfterDays(it.trialDays)
        } ?: run {
            data["{duration}"] = durationDays.toString()
            data["{start_date}"] = formatDateAfterDays(durationDays)
        }

        return TemplateFormatter.format(resourceString, data)
    }

    /**
     * Only an offer with a promo campaign is treated as trial eligible.
     */
    override fun isTrialEligible(): Boolean = hasPromo
}
