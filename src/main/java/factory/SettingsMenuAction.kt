package factory

import app.article3.SmartPopupWindow
import app.menu.StorageItem

/**
 * The article popup's settings row: closes the popup, then hands the settings to the popup's menu
 * controller (as the font size and copy rows hand theirs on).
 */
class SettingsMenuAction(private val popup: SmartPopupWindow) : StorageItem.ActionDialogListener {

    override fun onActionSelected(i: Int) {
        popup.dismiss()
        popup.menuController?.onSettings()
    }
}
