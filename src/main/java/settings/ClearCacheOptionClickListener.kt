package settings

import android.app.ActivityManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.core.StorageUtils
import kv.FileUtils
import n3.SystemServices

class ClearCacheOptionClickListener(private val owner: SettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Reads the list's selected position, not the which argument.
        when ((dialog as AlertDialog).listView.selectedItemPosition) {
            0 -> {
                // Option 0 wipes the internal and, when present, external cache directories.
                FileUtils.deleteDirectory(StorageUtils.getAppContext().cacheDir)
                if (StorageUtils.getAppContext().externalCacheDir != null) {
                    FileUtils.deleteDirectory(StorageUtils.getAppContext().externalCacheDir)
                }
            }
            1 -> {
                val viewModel = owner.settingsViewModel
                FileUtils.deleteDirectory(StorageUtils.getAppContext().cacheDir)
                if (StorageUtils.getAppContext().externalCacheDir != null) {
                    FileUtils.deleteDirectory(StorageUtils.getAppContext().externalCacheDir)
                }
                // Option 1 does the same wipe, then reloads app settings.
                viewModel.settingsRepository.reload()
            }
            // Option 2 clears all user data; a null ActivityManager makes it a no-op.
            2 -> (SystemServices.Lookup.get(owner.requireContext(), ActivityManager::class.java) as ActivityManager?)?.clearApplicationUserData()
        }
        dialog.dismiss()
    }
}
