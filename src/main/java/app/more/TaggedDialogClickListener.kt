/*
 * Dialog handler whose tag decides the meaning of action: tag 0 treats it as a MoreFragment, and
 * any other tag treats it as a two-argument click function.
 */
package app.more

import android.content.DialogInterface
import app.di.AppContext

internal class TaggedDialogClickListener(private val tag: Int, private val action: Any) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {

        when (tag) {
            0 -> {
                // Turns the screen_lock preference off before closing the dialog; apply writes it
                // asynchronously.
                AppContext.current().userSettings.prefs.edit().putBoolean("screen_lock", false).apply()
                if (!(action as MoreFragment).isFinishing) {
                    dialog.dismiss()
                }
            }
            else -> (action as (dialog: DialogInterface, which: Int) -> Unit).invoke(dialog, which)
        }
    }
}
