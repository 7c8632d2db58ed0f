/*
 * Opens registration from the account dialog through the router fragment found for the captured
 * context. The discount-promocode flag is turned off and request code -1 is passed. Only then is
 * the dialog dismissed.
 */
package app.bundles.payment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import app.context.RouterLookup

internal class SignUpClickListener(
    private val fragment: BundlePaymentOptionsFragment,
    private val context: Context
) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, which: Int) {
        fragment.navigationController.showRegistration(RouterLookup.getRouterFragment(context), Bundle().apply {
            putBoolean("apply_discount_promocode", false)
        }, -1)
        d.dismiss()
    }
}
