package app.library

import app.logging.Dialog2
import app.menu.StorageItem

/**
 * The menu's edit entry: closes the menu and puts the library list in edit mode (the toolbar's
 * selection actions show; their cancel, ToolbarNavigationClickListener kind 0, leaves it).
 */
class EditModeDialogCallback(
        private val dialog: Dialog2,
        private val fragment: MyLibraryFragment2) : StorageItem.ActionDialogListener {

    override fun onActionSelected(id: Int) {
        dialog.dismiss()
        fragment.viewModel.apply {
            refreshing = true
            loadingSubject.onNext(true)
        }
    }
}
