/*
 * Applies a service name picked from a list. The index selects from serviceNames, updateService
 * runs with it on the IO dispatcher in the view model's scope, and the About row shows the name
 * immediately.
 */
package settings

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import settings.view.SettingsScreenBinding

class ServiceNameClickListener(
    private val serviceNames: Array<String>,
    private val owner: SettingsFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The dialog rows must line up with serviceNames, because an index outside the array
        // throws.
        val option = serviceNames[which]
        val viewModel = owner.settingsViewModel
        viewModel.viewModelScope.launch(Dispatchers.IO) { updateService(viewModel, option) }
        (owner.binding as SettingsScreenBinding).settingsSection.itemAbout.setDescription(option)
        dialog.dismiss()
    }
}
