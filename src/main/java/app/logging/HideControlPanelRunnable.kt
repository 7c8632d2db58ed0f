/*
 * Runnable that hides the given VideoView's control panel by setting it to GONE.
 */
package app.logging

import android.view.View
import com.evsanor.pressreader.android.view.VideoView

class HideControlPanelRunnable(private val videoView: VideoView) : Runnable {

    override fun run() {
        videoView.controlPanel.visibility = View.GONE
    }
}
