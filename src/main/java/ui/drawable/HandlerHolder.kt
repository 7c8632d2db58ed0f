/*
 * Holds one main-looper Handler, created lazily without any locking.
 */
package ui.drawable

import android.os.Handler
import android.os.Looper

internal object HandlerHolder {
    val mainHandler = lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }
}
