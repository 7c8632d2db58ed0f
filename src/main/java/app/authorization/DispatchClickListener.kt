package app.authorization

import android.view.View

internal class DispatchClickListener(
    private val type: Int,
    private val target: Any,
) : View.OnClickListener {
    /**
     * Type 0 closes target, a PushNotificationsDialog; another target throws ClassCastException.
     */
    private fun _click(v: View) {
        when (type) {
            0 -> (target as PushNotificationsDialog).dismiss()
        }
    }

    override fun onClick(v: View) {
        _click(v)
    }
}
