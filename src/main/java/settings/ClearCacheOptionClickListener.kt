/*
 * Runs the option checked in a single-choice storage dialog when its button is pressed. Option 0
 * removes the cache, option 1 also reloads the settings repository afterwards, and option 2 wipes
 * all of the app's data; the dialog is then dismissed.
 */
package settings

import android.app.ActivityManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.core.StorageUtils
import androidx.core.content.ContextCompat

class ClearCacheOptionClickListener(private val owner: SettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Reads the option checked in the list; which is the Delete button's.
        when ((dialog as AlertDialog).listView.checkedItemPosition) {
            0 -> {
                StorageUtils.appContext.cacheDir.deleteRecursively()
                // getExternalCacheDir returns null when shared storage is unavailable, so only the
                // internal cache is removed then.
                if (StorageUtils.appContext.externalCacheDir != null) {
                    StorageUtils.appContext.externalCacheDir?.deleteRecursively()
                }
            }
            1 -> {
                val viewModel = owner.settingsViewModel
                StorageUtils.appContext.cacheDir.deleteRecursively()
                if (StorageUtils.appContext.externalCacheDir != null) {
                    StorageUtils.appContext.externalCacheDir?.deleteRecursively()
                }
                // Runs only after both cache trees are deleted.
                viewModel.settingsRepository.reload()
            }
            // If no row is checked, the position is -1, which matches no branch, so nothing is
            // cleared and the dialog only closes.
            2 -> ContextCompat.getSystemService(owner.requireContext(), ActivityManager::class.java)?.clearApplicationUserData()
        }
        dialog.dismiss()
    }
}
