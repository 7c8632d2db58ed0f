/*
 * Dialog button listener whose type code picks the payload. Code 0 runs the ErrorEvent's positive
 * callback if one is set. Any other code dismisses the dialog first and then runs the payload
 * Runnable.
 */
package app.core

import android.content.DialogInterface

class DialogClickHandler(
    private val type: Int,
    private val payload: Any
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val event = payload as ErrorEvent
                event.positiveAction.callback?.run()
            }
            else -> {
                val action = payload as Runnable
                dialog.dismiss()
                action.run()
            }
        }
    }
}
