/*
 * Dialog button handler that dismisses the dialog and finishes the order fragment with
 * RESULT_CANCELED and no data, guarded by a one-shot flag.
 */
package app.catalog4

import android.app.Activity
import android.content.DialogInterface
import app.core.MutableRef
import com.evsanor.pressreader.android.ui.OrderFragment

internal class FlagDismissClickListener(
    private val flag: @JvmSuppressWildcards MutableRef<Boolean>,
    private val host: OrderFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Once the flag is true, repeated clicks do nothing.
        if (!flag.value) {
            flag.value = true

            dialog.dismiss()

            host.finish(Activity.RESULT_CANCELED, null)
        }
    }
}
