package input;

import android.util.SparseIntArray;
import android.view.KeyEvent;

/**
 * Resolves the key code of a key event through the reader's key map ({@link KeyMapping}); a key
 * the map doesn't name keeps its own code.
 */
public final class KeyCodes {
    private KeyCodes() {
    }

    public static int resolve(KeyEvent keyEvent) {
        SparseIntArray keyCodes = KeyMapping.keyCodes;
        synchronized (keyCodes) {
            return keyCodes.get(keyEvent.getKeyCode(), keyEvent.getKeyCode());
        }
    }
}
