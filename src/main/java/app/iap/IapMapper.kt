package app.iap

import android.content.Context
import app.catalog.ProductDisplay
import com.android.billingclient.api.ProductDetails
import com.evsanor.nationalpost.android.R

/**
 * Maps a store product's details to the payment options' bundle row: a subscription shows the
 * price of its first offer's last (regular) billing period with that period ("$9.99 per month")
 * and a subscribe button; a one-time product shows its price and the Google Play buy button.
 */
class IapMapper(private val context: Context) {

    fun map(details: ProductDetails): ProductDisplay {
        val phase = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()
        val paymentInfo = if (phase != null) {
            val format = when (phase.billingPeriod) {
                "P1W" -> R.string.bundle_price_per_week
                "P2W" -> R.string.bundle_price_per_bi_week
                "P1M" -> R.string.bundle_price_per_month
                "P3M" -> R.string.bundle_price_per_quarter
                "P6M" -> R.string.bundle_price_per_half_year
                "P1Y" -> R.string.bundle_price_per_year
                "P2Y" -> R.string.bundle_price_per_bi_year
                else -> null
            }
            if (format != null) context.getString(format, phase.formattedPrice) else phase.formattedPrice
        } else {
            details.oneTimePurchaseOfferDetails?.formattedPrice
        }
        val buttonText = context.getString(if (phase != null) R.string.subscribe else R.string.product_buy_with_play)
        return ProductDisplay(details.name, details.description, paymentInfo, buttonText)
    }
}
