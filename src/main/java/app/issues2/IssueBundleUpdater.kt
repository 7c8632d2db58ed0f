package app.issues2

import app.core.Resource
import com.android.billingclient.api.ProductDetails as SelectedProduct
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.iap.IapProduct

class IssueBundleUpdater(
    val response: GetIssuesResponse?,
    val bundles: List<Bundle>,
    val controller: BundlePurchaseViewModel,
    val iapProducts: List<IapProduct>?,
    val callback: Resource<List<Bundle>>
) : Function1<Map<String, SelectedProduct>?, Unit> {

    /**
     * Bundles are labelled from selectedProducts before filtering, and the response gets product
     * details first because buildItems reads it too.
     */
    override fun invoke(selectedProducts: Map<String, SelectedProduct>?) {
        selectedProducts?.let { response?.applyProductDetails(it) }

        // A null map leaves every label as it was. A bundle with no matching product keeps
        // its earlier label.
        bundles.forEach { bundle ->
            selectedProducts?.get(bundle.sku)?.let { itemProduct ->
                // Label of the last period of the first offer, else the fallback's label
                bundle.label =
                    itemProduct.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice ?: itemProduct.oneTimePurchaseOfferDetails?.formattedPrice
            }
        }

        // Only bundles with a non-empty label reach buildItems.
        bundles.mapNotNull { if (it.label?.isNotEmpty() == true) it else null }.run {
            controller.buildItems(ArrayList(this), iapProducts, response).let {
                controller.itemsLiveData.value = callback.mapData(it)
            }
        }
    }
}
