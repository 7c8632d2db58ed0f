/*
 * Builds the list of offers shown for payment when the object is constructed, choosing one of
 * three sources. With a premium product id, the matching IAP products are taken out of the shared
 * GetIssuesResponse and turned into IapProductOffer items. For a PressDisplay service the
 * available plans are used, and otherwise the plans with a non-zero parsed price. The premium path
 * changes the response, so a second PaymentData built from the same response finds no premium
 * products left.
 */
package app.purchase

import android.util.SparseArray
import app.offers.HalfYearlyPeriod
import app.offers.IapProductOffer
import app.offers.MonthlyPeriod
import app.offers.PremiumProductInfo
import app.offers.ProductOffer
import app.offers.QuarterlyPeriod
import app.offers.WeeklyPeriod
import app.offers.YearlyPeriod
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.registration.Subscription
import dimens.DeviceUtils
import app.registration.AuthParameter
import logging.Logger2
import com.android.billingclient.api.ProductDetails

data class PaymentData(val subscriptionPlans: List<Subscription>,
                  val userData: SparseArray<AuthParameter>,
                  val getIssuesResponse: GetIssuesResponse,
                  val premiumInfo: PremiumProductInfo?,
                  val selectedProduct: ProductDetails?) {

    val subscriptionItems: List<ProductOffer>

    init {
        val premiumId = premiumInfo?.premiumProductId
        subscriptionItems = if (premiumInfo != null && premiumId != null) {
            val items = getIssuesResponse.iapProducts.filter {
                it.id == premiumId
            }
            ArrayList<ProductOffer>(items.size).apply {
                for (item in items) {
                    // Iteration runs over the filtered copy, so removing from the response's lists
                    // here does not disturb the loop.
                    getIssuesResponse.iapProducts.remove(item)
                    getIssuesResponse.iapProductSkus.remove(item.id)

                    val eligibleForTrialPeriod = premiumInfo.isTrialEligible
                    // Pricing phases come only from the first subscription offer; with no product
                    // details the list is empty.
                    val periods = item.selectedProduct?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList ?: emptyList()
                    // A first period priced at zero or less marks a free trial, e.g. a free
                    // week before "P1M".
                    val hasFreeTrialPeriod = periods.isNotEmpty() && periods[0].priceAmountMicros <= 0L

                    // The last phase's billing period, an ISO 8601 duration such as "P3M", picks
                    // the recurring period, and any unlisted value falls back to monthly.
                    add(IapProductOffer(
                            item.id ?: "",
                            item.title ?: "",
                            "${item.priceText} ${item.currency}",
                            item.amount,
                            item.currency,
                            when (periods.last().billingPeriod) {
                                "P1W" -> WeeklyPeriod.INSTANCE
                                "P1M" -> MonthlyPeriod.INSTANCE
                                "P3M" -> QuarterlyPeriod.INSTANCE
                                "P6M" -> HalfYearlyPeriod.INSTANCE
                                "P1Y" -> YearlyPeriod.INSTANCE
                                else -> MonthlyPeriod.INSTANCE
                            },
                            try {
                                // Trial length in days is parsed from the first phase's period; a
                                // parse failure is logged and yields 0.
                                DeviceUtils.parseDays(periods.first().billingPeriod)
                            } catch (e: Throwable) {
                                Logger2.e(e)
                                0
                            },
                            eligibleForTrialPeriod && hasFreeTrialPeriod,
                            item
                    ))
                }
            }
        } else if (getIssuesResponse.service?.isPressDisplay == true) {
            val items = subscriptionPlans.filter { it.isAvailable }
            ArrayList<ProductOffer>(items.size).apply {
                for (item in items) {
                    add(ProductOffer.Factory.fromSubscription(item))
                }
            }
        } else {
            // parsePrice returns -1.0 for text it cannot parse, so such plans are kept; only a
            // price reading exactly zero, such as "0.00", is dropped.
            val items = subscriptionPlans.filter { plan ->
                parsePrice(plan.price) != 0.0
            }

            ArrayList<ProductOffer>(items.size).apply {
                for (item in items) {
                    add(ProductOffer.Factory.fromSubscription(item))
                }
                // If every plan was filtered out, the first plan is still offered, so the list
                // ends up empty only when there are no plans at all.
                if (isEmpty()) {
                    if (subscriptionPlans.isNotEmpty()) {
                        add(ProductOffer.Factory.fromSubscription(subscriptionPlans[0]))
                    }
                }
            }
        }
    }

    private fun parsePrice(price: String): Double {
        // Keeps only digits and dots, so "$4.99" gives 4.99, while "v1.2.3" becomes "1.2.3", which
        // fails to parse and gives -1.0.
        val preparedPrice = price.replace(Regex("[^\\d.]+"), "")
        return try {
            preparedPrice.toDouble()
        } catch (e: NumberFormatException) {
            Logger2.e(e)
            -1.0
        }
    }
}
