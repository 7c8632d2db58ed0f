/*
 * On confirmation, tells the settings repository to stop syncing, then dismisses the dialog.
 */
package settings

import android.content.DialogInterface

class ClearDownloadsClickListener(private val owner: SettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.settingsViewModel.settingsRepository.stopSync()
        dialog.dismiss()
    }
}
