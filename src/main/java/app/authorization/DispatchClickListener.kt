package app.authorization

import android.view.View

internal class DispatchClickListener(
    private val type: Int,
    private val obj: Any,
) : View.OnClickListener {
    /**
     * Type 0 closes obj, a PushNotificationsDialog; another obj throws ClassCastException.
     */
    private fun _click(v: View) {
        when (type) {
            0 -> (obj as PushNotificationsDialog).dismiss()
        }
    }

    override fun onClick(v: View) {
        _click(v)
    }
}
