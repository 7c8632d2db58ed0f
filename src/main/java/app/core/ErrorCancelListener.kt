/*
 * Runs the event's negative callback, if any, when the dialog is cancelled rather than clicked.
 */
package app.core

import android.content.DialogInterface

class ErrorCancelListener(
    private val event: ErrorEvent
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        event.negativeAction.callback?.run()
    }
}
