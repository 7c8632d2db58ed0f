/*
 * Adapts a no-argument callback into a dialog click listener, ignoring both the dialog and which
 * button was pressed.
 */
package app.dialog.input

import android.content.DialogInterface

internal class RetryClickListener(
    private val positiveCallback: () -> Unit
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        positiveCallback()
    }
}
