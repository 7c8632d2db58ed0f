/*
 * A dialog click listener that dismisses the dialog and then finishes the RadioFragment, whichever
 * button was pressed.
 */
package app.radio3

import android.content.DialogInterface

class FinishOnClickListener(private val owner: RadioFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        owner.finish()
    }


}
