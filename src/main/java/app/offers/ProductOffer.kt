/*
 * Abstract base for purchasable offers holding price and duration data. Subclasses decide how
 * templates are filled and whether a trial applies. Factory builds subscription offers, and the
 * companion formats a future date for templates.
 */
package app.offers

import com.evsanor.pressreader.android.registration.Subscription
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

abstract class ProductOffer(
    val id: String,
    val title: String,
    val price: String,
    val amount: Double,
    val currency: String,
    term: BillingPeriod,
    val durationDays: Int
) {

    abstract fun fillTemplate(resourceString: String): String

    abstract fun isTrialEligible(): Boolean

    object Factory {
        /**
         * The term is always monthly here, whatever the subscription holds.
         */
        @JvmStatic
        fun fromSubscription(subscription: Subscription): SubscriptionOffer =
            SubscriptionOffer(
                id = subscription.id,
                title = subscription.name,
                price = subscription.price,
                amount = subscription.priceValue,
                currency = subscription.currency,
                term = MonthlyPeriod.INSTANCE,
                // Without a promo campaign the default duration is 7 days
                durationDays = subscription.promoCampaign?.trialDays ?: 7,
                subscription = subscription)
    }

    companion object {
        @JvmStatic
        fun formatDateAfterDays(days: Int): String {
            val c = Calendar.getInstance()
            c.add(Calendar.DATE, days)
            return SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(c.time)
        }
    }
}
