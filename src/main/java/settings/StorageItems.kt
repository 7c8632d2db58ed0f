package settings

import app.bootstrap.SettingsDependencies
import app.menu.StorageItem

/**
 * The places the app can keep its data in: each external files folder the device has (its
 * shared storage, then any removable card), the one in use selected; the item's tag is the folder.
 */
fun SettingsDependencies.getStorageItems(): List<StorageItem> {
    val current = settingsRepository.storagePath()
    return context.getExternalFilesDirs(null).filterNotNull().map { dir ->
        StorageItem().apply {
            title = dir.absolutePath
            tag = dir
            selected = dir == current
            checked = selected
        }
    }
}
