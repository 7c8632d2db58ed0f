/*
 * Dismisses the dialog, then gives the callback the service at the tapped index. That index is
 * only valid against the list the dialog items were built from.
 */
package app.dialog.input

import android.content.DialogInterface
import com.evsanor.pressreader.android.core.Service

internal class ServiceClickListener(
    private val allServices: List<Service>,
    private val callback: (Service) -> Unit
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        callback(allServices[which])
    }
}
