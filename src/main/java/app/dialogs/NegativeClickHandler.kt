package app.dialogs

import android.content.DialogInterface
import app.core.ErrorEvent

/**
 * Click handler of an error dialog's buttons: type 1 runs the event's negative action, any other
 * type its positive action.
 */
class NegativeClickHandler(
    private val type: Int,
    private val event: ErrorEvent
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val action = if (type == 1) event.negativeAction else event.positiveAction
        action.callback?.run()
    }
}
