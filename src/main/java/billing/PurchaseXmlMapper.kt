/*
 * Turns one purchase history record into a purchase XML fragment holding its product id, token and
 * purchase time.
 */
package billing

import com.android.billingclient.api.PurchaseHistoryRecord
import org.json.JSONObject

class PurchaseXmlMapper : (PurchaseHistoryRecord) -> String {
    override fun invoke(record: PurchaseHistoryRecord): String {
        // Only the first product is used. A record with no products throws
        // IndexOutOfBoundsException.
        val productId = record.products[0]
        val json = JSONObject(record.originalJson)
        // Falls back to purchaseToken, then to an empty string if both are absent. A missing
        // purchaseTime becomes 0.
        val token = json.optString("token", json.optString("purchaseToken"))
        val purchaseTime = json.optLong("purchaseTime")
        return "<purchase><product-id>$productId</product-id><token>$token</token><purchase-time>$purchaseTime</purchase-time></purchase>"
    }
}
