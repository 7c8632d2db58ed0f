/*
 * Starts the purchase flow for one product on click, using the fragment's view model and host
 * activity.
 */
package app.payment

import android.view.View
import com.evsanor.pressreader.android.iap.IapProduct

class ProductPurchaseClickListener(
    private val fragment: PaymentOptionsFragment,
    private val product: IapProduct,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.launchPurchaseFlow(fragment.requireActivity(), product)
    }
}
