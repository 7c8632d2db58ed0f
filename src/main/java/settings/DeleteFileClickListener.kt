/*
 * Confirms moving storage to the given directory. The repository's cacheDir is set and the path
 * label refreshed at once, then MoveNewspaperCoroutine runs on the IO dispatcher in the view
 * model's scope.
 */
package settings

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class DeleteFileClickListener(
    private val owner: SettingsFragment,
    private val file: File
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.settingsViewModel.settingsRepository.cacheDir = file
        owner.updateStoragePathDescription()
        val viewModel = owner.settingsViewModel
        // viewModelScope ties the work to the view model, not to the dialog dismissed next.
        viewModel.viewModelScope.launch(Dispatchers.IO) { MoveNewspaperCoroutine(viewModel, file) }
        dialog.dismiss()
    }
}
