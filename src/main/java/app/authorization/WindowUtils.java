/*
 * Makes a window's decor fit system windows; needs API 30 or later.
 */
package app.authorization;

import android.view.Window;

public final class WindowUtils {
    public static void fitDecorToWindow(Window window) {
        window.setDecorFitsSystemWindows(true);
    }
}
