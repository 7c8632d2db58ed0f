/*
 * Serves two unrelated callbacks through two untyped fields whose meaning depends on the method
 * called. As a product-details listener, target is a SingleEmitter and extra a mutable map. As an
 * action-dialog listener, target is a PublicationsListToolbar and extra a NewspaperFilter. Each
 * method casts the fields to the types it needs, so a wrong pairing fails with a
 * ClassCastException.
 */
package billing2

import io.reactivex.SingleEmitter
import app.catalog.view.ViewMode
import app.menu.StorageItem
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar

class DetailsResponseListener(
    val target: Any,
    val extra: Any,
) : ProductDetailsResponseListener, StorageItem.ActionDialogListener {

    override fun onProductDetailsResponse(billingResult: BillingResult, list: List<ProductDetails>) {
        val emitter = target as SingleEmitter<Map<String, ProductDetails>>
        val skuInfoList = extra as MutableMap<String, ProductDetails>
        // Products are keyed by productId, and a repeated id keeps the later entry.
        list.forEach { skuDetails ->
            skuInfoList[skuDetails.productId] = skuDetails
        }
        emitter.onSuccess(skuInfoList)
    }

    override fun onActionSelected(i: Int) {
        val toolbar = target as PublicationsListToolbar
        val nPaper = extra as NewspaperFilter
        val dialog = toolbar.bannerOpenBookHelper
        if (dialog != null)
            dialog.dismiss()
        val viewMode = ViewMode.Grid
        toolbar.viewMode = viewMode
        toolbar.buildMenuItems(nPaper)
        val detailsListener = toolbar.detailsListener
        detailsListener?.onViewModeSelected(viewMode)
    }
}
