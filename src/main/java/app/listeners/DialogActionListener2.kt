/*
 * Dialog click handler that switches on its type code. Code 1 opens the system location settings,
 * 2 closes the Main activity, 0 opens contact-us and finishes the fragment, and any other code
 * runs an optional Runnable.
 */
package app.listeners

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import app.di.AppComponent3
import com.evsanor.pressreader.android.oem.Main

class DialogActionListener2(val type: Int, val target: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            1 -> {
                val activity = target as Activity
                // The settings screen reports back to this activity under request code 22001, so
                // its result handling must check for that code.
                activity.startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    22001
                )
            }

            2 -> {
                val activity = target as Main
                dialog.dismiss()
                activity.finish()
            }

            0 -> {
                val fragment = target as GiftedIssueCampaignFragment
                AppComponent3.current().libraryCache.openContactUs(fragment.mainRouter, null, false)
                dialog.cancel()
                fragment.finish()
            }

            else -> {
                // A null target is allowed; the dialog is still dismissed and nothing else runs.
                val runnable = target as Runnable?
                dialog.dismiss()
                runnable?.run()
            }

        }
    }
}
