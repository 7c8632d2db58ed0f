/*
 * On a button click, dismisses the dialog and runs the presenter's action, but only while the flag
 * is still false.
 */
package app.core

import android.content.DialogInterface

class DismissClickListener(private val isDismissed: MutableRef<Boolean>, private val presenter: DialogPresenter) : DialogInterface.OnClickListener {
    override fun onClick(dia: DialogInterface, pos: Int) {
        if (!isDismissed.value) {
            isDismissed.value = true
            dia.dismiss()
            presenter.performAction()
        }
    }
}
