/*
 * Runs one of two actions chosen by kind: 0 ends a TouchHandler press and fires onTap only if
 * cancelPress reports the press was still active; any other kind calls onDispatch on the JsBridge
 * dialog's page listener.
 */
package hotspot.ui2

import app.webview.WebViewDialog

class DispatchRunnable(
    val kind: Int,
    val target: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val touchHandler = target as HotSpotInfoWindow.TouchHandler
                if (touchHandler.cancelPress()) {
                    touchHandler.onTap(touchHandler.marker, touchHandler.view)
                }
            }
            else -> {
                val bridge = target as WebViewDialog.JsBridge
                bridge.dialog.pageListener.onDispatch()
            }
        }
    }
}
