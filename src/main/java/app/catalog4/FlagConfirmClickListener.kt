/*
 * Dialog button handler that dismisses the dialog and tells the order fragment the payment sheet
 * was dismissed, at most once per flag.
 */
package app.catalog4

import android.content.DialogInterface
import app.core.MutableRef
import com.evsanor.pressreader.android.ui.NewspaperScreenAction
import com.evsanor.pressreader.android.ui.OrderFragment

internal class FlagConfirmClickListener(
    private val flag: @JvmSuppressWildcards MutableRef<Boolean>,
    private val host: OrderFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Setting the flag first turns later clicks into no-ops, on this listener or on any other
        // holding the same ref.
        if (!flag.value) {
            flag.value = true

            dialog.dismiss()

            host.dispatchAction(NewspaperScreenAction.OnPaymentSheetDismiss)
        }
    }
}
