/*
 * On the first click only, closes the dialog and runs the owner's dismissCallback if one is set;
 * once the shared flag is true, later clicks do nothing.
 */
package app.core

import android.content.DialogInterface

class DismissOnceClickListener(
    val flag: MutableRef<Boolean>,
    val owner: DialogPresenter
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (!flag.value) {
            flag.value = true
            dialog.dismiss()
            owner.dismissCallback?.dismiss()
        }
    }
}
