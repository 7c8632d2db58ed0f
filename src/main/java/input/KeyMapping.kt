package input

import android.util.SparseIntArray

/**
 * The reader's key map: a device's own key number -> the KeyEvent code it stands for. The reader
 * activity fills it from the file handed in under "key_codes_file_path"; key handling reads it
 * through [KeyCodes.resolve]. Callers lock the map itself while they change it.
 */
object KeyMapping {
    @JvmField
    val keyCodes = SparseIntArray()
}
