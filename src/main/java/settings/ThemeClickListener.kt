/*
 * Applies the theme picked in a dialog by storing the index, showing the repository's label and
 * dismissing the dialog, then setting AppCompat's default night mode from the stored theme.
 */
package settings

import android.content.DialogInterface
import app.settings3.SettingsStore
import androidx.appcompat.app.AppCompatDelegate
import settings.view.SettingsScreenBinding

class ThemeClickListener(private val owner: SettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.settingsViewModel.settingsRepository.setTheme(which)
        (owner.binding as SettingsScreenBinding).accountSection.itemTheme.setDescription(owner.settingsViewModel.settingsRepository.themeLabel)
        dialog.dismiss()
        // 1 = night mode off, 2 = night mode on, -1 = follow system
        AppCompatDelegate.setDefaultNightMode(when (owner.settingsViewModel.settingsRepository.themeIndex()) {
            // themeIndex is read back from the repository rather than taken from which; any value
            // other than the LIGHT or DARK ordinal follows the system.
            SettingsStore.ThemeMode.LIGHT.ordinal -> 1
            SettingsStore.ThemeMode.DARK.ordinal -> 2
            else -> -1
        })
    }
}
