package settings

import android.content.DialogInterface
import av.CollectionUtils
import com.evsanor.nationalpost.android.R
import settings.view.SettingsScreenBinding

class StartPageClickListener(private val owner: SettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // An index outside startPageLabelIds yields null, so the label falls back to My Library.
        owner.settingsViewModel.settingsRepository.zoom = which
        (owner.binding as SettingsScreenBinding).accountSection.startPageItem
                .setDescription(owner.getString(CollectionUtils.getOrNull(owner.settingsViewModel.settingsRepository.lastPage, owner.settingsViewModel.libraryTabs) ?: R.string.navigation_my_library))
        dialog.dismiss()
    }
}
