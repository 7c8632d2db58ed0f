/*
 * Closes the account dialog and then shows issues for the context captured when the dialog was
 * built.
 */
package app.bundles.payment

import android.content.Context
import android.content.DialogInterface

internal class SignInClickListener(
    private val fragment: BundlePaymentOptionsFragment,
    private val context: Context
) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, which: Int) {
        d.dismiss()
        fragment.navigationController.showIssuesForContext(context)
    }
}
