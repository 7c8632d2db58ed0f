/*
 * Dismisses the dialog, if there is one, and forwards the chosen index to the fragment as a
 * SeekEvent.
 */
package app.radio3

import app.logging.Dialog2
import app.menu.StorageItem

class OptionDialogListener(
    private val dialog: Dialog2?,
    private val owner: RadioFragment
) : StorageItem.ActionDialogListener {

    override fun onActionSelected(i: Int) {
        dialog?.dismiss()
        owner.onUpdateEvent(PlayerEvent.SeekEvent(i))
    }
}
