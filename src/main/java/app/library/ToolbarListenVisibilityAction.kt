package app.library

import android.view.View

/**
 * Shows the order screen's listen button while the issue can be listened to, and removes it from
 * the layout otherwise.
 */
class ToolbarListenVisibilityAction(val listenView: View) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        listenView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
