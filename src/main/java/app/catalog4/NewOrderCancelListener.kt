/*
 * Dialog cancel handler that clears the fragment's progressDialog reference and finishes the
 * fragment with RESULT_CANCELED and no result data.
 */
package app.catalog4

import android.app.Activity
import android.content.DialogInterface
import com.evsanor.pressreader.android.ui.OrderFragment

internal class NewOrderCancelListener(
    private val host: OrderFragment
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        host.progressDialog = null
        host.finish(Activity.RESULT_CANCELED, null)
    }
}
