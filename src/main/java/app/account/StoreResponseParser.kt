/*
 * Turns a store XML response into a StoreResponse. Active bundles decide the subscription state
 * and balance. The issue node's result code gives success or limit reached, along with the
 * formatted price. Each product node becomes an IapProduct.
 */
package app.account

import app.store.StoreResponse
import xml.XmlNode
import com.evsanor.pressreader.android.iap.IapProduct
import java.util.ArrayList

fun parseStoreResponse(node: XmlNode): StoreResponse {
    val userBundles = node.getChild("user-bundles").children
    val activeBundles = ArrayList<XmlNode>()
    for (bundle in userBundles) {
        if (bundle.attributes.containsKey("balance")) {
            // A bundle counts as active only if it has a balance attribute and is-expired is
            // exactly "0". A missing is-expired excludes it.
            if ("0".equals(bundle.attributes["is-expired"])) activeBundles.add(bundle)
        }
    }

    val isSubscriptionActive = activeBundles.isNotEmpty()
    var balance = 0
    if (isSubscriptionActive) {
        val bundle = activeBundles.last()
        // The balance comes from the last active bundle in document order. A non-numeric balance
        // makes toInt throw.
        balance = bundle.attributes["balance"]?.toInt() ?: 0
    }
    val result = node.getChild("issue").attributes["result"]
    val opSuccess = "0" == result
    val limitReached = "10" == result

    val priceStr = node.getChild("issue").attributes["price-formatted"]
    
    val products = node.getChild("products").children
    val iapProducts = products.map {
        val productsOnStore = it.attributes
        IapProduct(
            storeName = productsOnStore["product-name"],
            storeId = productsOnStore["sku"],
            editions = productsOnStore["back-issues"],
            bundleId = productsOnStore["internal-bundle-id"],
            isSubscription = "1" == productsOnStore["is-subscription"],
            isNonConsumable = "1" == productsOnStore["non-consumable"],
            isRenewable = "1" == productsOnStore["is-renewable"]
        )
    }.toMutableList()
    
    return StoreResponse(opSuccess, limitReached, iapProducts, balance, isSubscriptionActive, priceStr)
}
