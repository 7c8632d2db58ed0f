/*
 * For video only, each touch-down toggles the control panel. Showing it schedules
 * hideControlsRunnable after 3000 ms, and hiding it cancels that pending run. Audio touches leave
 * the panel alone.
 */
package app.logging

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.evsanor.pressreader.android.view.VideoView

class VideoTouchListener(private val videoView: VideoView) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (!videoView.isAudio) {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                val visibility = videoView.controlPanel.visibility
                val listener = videoView.hideControlsRunnable
                if (visibility == View.GONE) {
                    videoView.controlPanel.visibility = View.VISIBLE
                    // For example, after a tap at time t, the panel hides itself at t + 3 s,
                    // unless a second tap hides it first and removes the callback.
                    videoView.controlPanel.postDelayed(listener, 3000)
                } else {
                    videoView.controlPanel.visibility = View.GONE
                    videoView.controlPanel.removeCallbacks(listener)
                }
            }
        }
        // The touch is consumed only when getMFullScreen is true; otherwise it passes on to other
        // handlers.
        return videoView.getMFullScreen()
    }

}
