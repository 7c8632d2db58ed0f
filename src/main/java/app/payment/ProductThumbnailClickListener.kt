package app.payment

import logging.Logger2
import android.view.View
import app.dialogs.NewspaperListItem
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

/**
 * Click listener that dispatches on [kind]:
 *
 * kind=0: PaymentOptionsFragment product purchase click, with the
 *         product passed via [payload].
 * otherwise: forwards the click on the [ThumbnailView] to its [NewspaperListItem].
 */
class ProductThumbnailClickListener(
    private val kind: Int,
    private val target: Any,
    private val payload: Any,
) : View.OnClickListener {
    /**
     * The target and payload casts must match kind, or the click throws ClassCastException.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = target as PaymentOptionsFragment
                val product = payload as IapProduct
                // Any exception from starting the purchase is caught and passed on, so the click
                // never crashes the fragment.
                try {
                    fragment.viewModel.launchPurchaseFlow(fragment.requireActivity(), product)
                } catch (e: Exception) {
                    Logger2.e(e)
                }
            }
            else -> {
                val newspaperItem = target as NewspaperListItem
                val thumbnailView = payload as ThumbnailView
                // v is asserted non-null; a click delivered with a null view throws.
                newspaperItem.bindView(thumbnailView.context, v!!, false)
            }
        }
    }
}
