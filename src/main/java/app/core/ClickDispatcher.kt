package app.core

import android.view.View
import player.PagePlayer

class ClickDispatcher(val kind: Int,
                      val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Kind 0 completes a downloaded app update; any other kind handles the player control.
        when (kind) {
            0 -> {
                val owner = target as AppUpdateController
                owner.updateManager.completeUpdate()
            }

            else -> {
                val owner = (target as PagePlayer.Controls).`this$0`
                // Sends message 100000 with arg1 1 unless the playback status is 1.
                if (owner.playbackState.status != 1) {
                    val handler = owner.handler
                    handler.sendMessage(handler.obtainMessage(100000, 1, 0))
                }
            }
        }
    }

}
