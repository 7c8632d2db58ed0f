/*
 * Translates Android key codes through a shared remapping table, returning the original code when
 * no mapping exists.
 */
package app.util;

import android.util.SparseIntArray;
import android.view.KeyEvent;

public final class KeyMap {
    public static final SparseIntArray keyCodeMap = new SparseIntArray();

    public static int mapKeyCode(KeyEvent keyEvent) {
        int i;
        SparseIntArray sparseIntArray = keyCodeMap;
        // The table is read under its own lock. Because a stored 0 looks the same as a missing
        // entry, no key can be remapped to 0.
        synchronized (sparseIntArray) {
            i = sparseIntArray.get(keyEvent.getKeyCode());
            if (i == 0) {
                i = keyEvent.getKeyCode();
            }
        }
        return i;
    }
}
