/*
 * Switches the repository's cacheDir to the chosen directory and refreshes the storage path label;
 * unlike DeleteFileClickListener, it launches no coroutine.
 */
package settings

import android.content.DialogInterface
import java.io.File

class RemoveFileClickListener(
    private val owner: SettingsFragment,
    private val file: File
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val appSettings = owner.settingsViewModel.settingsRepository
        appSettings.cacheDir = file
        owner.updateStoragePathDescription()
        dialog.dismiss()
    }
}
