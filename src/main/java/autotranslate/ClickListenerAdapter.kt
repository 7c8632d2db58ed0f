/*
 * Wraps a two-argument Kotlin lambda as a DialogInterface.OnClickListener and forwards each click
 * to it.
 */
package autotranslate

import android.content.DialogInterface

internal class ClickListenerAdapter(private val handler: (DialogInterface, Int) -> Unit) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        handler(dialog!!, which)
    }
}
