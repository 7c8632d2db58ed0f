/*
 * Dialog click handler whose type code picks the action. Code 0 opens hotspots through the
 * fragment's router, cancels the dialog and finishes the fragment. Any other code dismisses the
 * dialog before calling a stored no-argument function.
 */
package app.listeners

import android.content.DialogInterface
import app.di.AppComponent3

class ConfirmDialogListener(val type: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val obj = target as GiftedIssueCampaignFragment
                AppComponent3.current().libraryCache
                    .openHotspots(obj.mainRouter, "")

                dialog.cancel()
                obj.finish()
            }

            else -> {
                val listener = target as () -> Unit
                dialog.dismiss()
                listener.invoke()
            }
        }
    }
}
