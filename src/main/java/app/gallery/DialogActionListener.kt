/*
 * A dialog click listener that uses an integer code to choose its action. It can close the
 * newspaper view, cancel the dialog and close the gift campaign fragment, open this app's details
 * screen in system settings, or call a supplied function. The index of the clicked button is
 * ignored.
 */
package app.gallery

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.listeners.GiftedIssueCampaignFragment
import com.evsanor.pressreader.android.NewspaperView

// `type` selects which action runs on `target`.
class DialogActionListener(
    private val type: Int,
    private val target: Any,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> with(target as NewspaperView) {
                dialog.dismiss()
                finish()
            }

            1 -> {
                val fragment = target as GiftedIssueCampaignFragment
                dialog.cancel()
                fragment.finish()
            }

            2 -> {
                val activity = target as Activity
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", activity.packageName, null)
                }
                // Request code 22001 comes back to the activity with the settings result. This
                // branch leaves the dialog open.
                activity.startActivityForResult(intent, 22001)
            }

            else -> (target as (() -> Unit)).invoke()
        }
    }
}
