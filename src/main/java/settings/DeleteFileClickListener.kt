package settings

import android.content.DialogInterface
import a0.KeyboardUtils
import hy.CoroutineBuilders
import hy.Dispatchers
import java.io.File

class DeleteFileClickListener(
    private val owner: SettingsFragment,
    private val file: File
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The new directory is stored before the description refresh so the label shows the chosen
        // path.
        owner.settingsViewModel.appSettings.cacheDir = file
        owner.updateStoragePathDescription()
        val viewModel = owner.settingsViewModel
        // Moving content runs on the IO dispatcher in the view model's scope, so the dialog closes
        // without waiting for it.
        CoroutineBuilders.launch(KeyboardUtils.scope(viewModel), Dispatchers.IO, MoveNewspaperCoroutine(viewModel, file))
        dialog.dismiss()
    }
}
