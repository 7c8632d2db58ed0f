package settings

import android.content.DialogInterface
import com.evsanor.nationalpost.android.R
import settings.view.SettingsScreenBinding

class StartPageClickListener(private val owner: SettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // An index outside libraryTabs yields null, so the label falls back to My Library.
        owner.settingsViewModel.settingsRepository.setActivityIndex(which)
        (owner.binding as SettingsScreenBinding).accountSection.itemStartScreen
                .setDescription(owner.getString(owner.settingsViewModel.libraryTabs.getOrNull(owner.settingsViewModel.settingsRepository.activityIndex) ?: R.string.navigation_my_library))
        dialog.dismiss()
    }
}
