/*
 * Dialog click handler chosen by type. Type 0 casts vm to OrderHelper and shows issues for its
 * activity, and any other value casts vm to PublicationsHomeFragment and opens payment options
 * with is_long set.
 */
package app.core

import android.content.DialogInterface
import androidx.core.os.bundleOf
import app.context.NavigationRouter
import app.publications.ui.PublicationsHomeFragment

class SwitchClickListener(private val type: Int, private val vm: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                (vm as OrderHelper).let {
                    // The dialog must be non-null and vm must match the type, or the !! or the
                    // cast throws.
                    dialog!!.dismiss()
                    it.fragmentNavigator.showIssuesForContext(it.activity)
                }
            }
            else -> {
                (vm as PublicationsHomeFragment).let {
                    dialog!!.dismiss()
                    it.serviceLocator.openPaymentOptions(it.dialogRouter, bundleOf("is_long" to true))
                }
            }
        }
    }
}
