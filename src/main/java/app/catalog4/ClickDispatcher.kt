/*
 * Routes a click by type: 0 places order 0 on an OrderFragment target, and any other type calls
 * onPrepared on a playback listener.
 */
package app.catalog4

import android.view.View
import com.evsanor.pressreader.android.ui.OrderFragment
import com.evsanor.pressreader.android.view.VideoView

class ClickDispatcher(val type: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> (target as OrderFragment).placeOrder(0)
            else -> (target as VideoView.PlaybackListener).onPrepared()
        }
    }
}
