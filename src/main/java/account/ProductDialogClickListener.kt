package account

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evsanor.nationalpost.android.R
import purchase.PurchaseProductsVmModel

/**
 * A purchased product's line on the account screen: asks whether to cancel the product, and a yes
 * sends the cancel of that product to the screen's model.
 */
class ProductDialogClickListener(
    private val context: AccountDetailsFragment,
    private val product: PurchaseProductsVmModel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AlertDialog.Builder(context.requireContext())
            .setTitle(product.title)
            .setMessage(R.string.account_product_cancel_question)
            .setPositiveButton(R.string.account_product_cancel) { _, _ ->
                context.sendAction(SocialLinkAction.CancelBundle(product.id))
            }
            .setNegativeButton(R.string.btn_close, null)
            .show()
    }
}
