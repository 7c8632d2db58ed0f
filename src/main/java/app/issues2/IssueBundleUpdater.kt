package app.issues2

import app.core.Resource
import billing.SelectedProduct
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.iap.IapProduct

class IssueBundleUpdater(
    val response: GetIssuesResponse?,
    val bundles: List<Bundle>,
    val controller: BundlePurchaseViewModel,
    val iapProducts: List<IapProduct>,
    val callback: Resource<List<Bundle>>
) : Function1<Map<String, SelectedProduct>?, Unit> {

    /**
     * Bundles are labelled from selectedProducts before filtering, and the response gets product
     * details first because buildItems reads it too.
     */
    override fun invoke(selectedProducts: Map<String, SelectedProduct>?) {
        response?.applyProductDetails(selectedProducts)

        // A null map throws here unless bundles is empty. A bundle with no matching product keeps
        // its earlier label.
        bundles.forEach { bundle ->
            selectedProducts!![bundle.lazyProduct.value]?.let { itemProduct ->
                // Label of the last period of the first offer, else the fallback's label
                bundle.label =
                    itemProduct.offers?.firstOrNull()?.billing?.periods?.lastOrNull()?.label ?: itemProduct.fallback()?.label
            }
        }

        // Only bundles with a non-empty label reach buildItems.
        bundles.mapNotNull { if (it.label?.isNotEmpty() == true) it else null }.run {
            controller.buildItems(this, iapProducts, response).let {
                controller.itemsLiveData.value = callback.mapData(it)
            }
        }
    }
}
