package util;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's handler on the main thread, made on first use.
 */
public final class HandlerUtils {
    public static Handler mainHandler;

    private HandlerUtils() {
    }

    /** Makes the main-thread handler if it is not made yet. */
    public static synchronized void init() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /** The main-thread handler, made on first use. */
    public static synchronized Handler getHandler() {
        init();
        return mainHandler;
    }

    /** Drops the callbacks and messages still waiting on the main-thread handler. */
    public static void removeCallbacks() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
