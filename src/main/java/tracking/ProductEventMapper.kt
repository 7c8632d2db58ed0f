package tracking

import analytics3.AnalyticsTracker
import com.evsanor.pressreader.android.iap.IapProduct

/**
 * Turns a store product the user starts to buy into the purchase item the analytics trackers
 * report (item id, name, category, price and currency); one copy each time.
 */
object ProductEventMapper {

    fun map(product: IapProduct): AnalyticsTracker.PurchaseItem = AnalyticsTracker.PurchaseItem(
        itemId = product.productId,
        itemName = product.title ?: product.productId,
        itemCategory = if (product.isSubscription) AnalyticsTracker.ItemCategory.Subscription else AnalyticsTracker.ItemCategory.SingleCopy,
        price = product.amount,
        currency = product.currency,
        value = product.amount,
        // The premium offers are the store's subscriptions.
        isPremium = product.isSubscription
    )
}
