package app.logging

import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup

import com.evsanor.pressreader.android.view.VideoWebView

/**
 * Dispatches a synthetic tap (down followed by up) to [parent] at the center of the web view.
 */
class TapDispatcher(val webView: VideoWebView, val parent: ViewGroup) : Runnable {

    override fun run() {
        val time = SystemClock.uptimeMillis()
        val webParames = webView.viewParams
        // Coordinates come from the web view's layout params relative to parent; e.g. leftMargin
        // 10, width 200 gives x = 110. With MATCH_PARENT or WRAP_CONTENT the width is negative and
        // the point shifts.
        val x = webParames.leftMargin + webParames.width / 2
        val y = webParames.topMargin + webParames.height / 2
        val event =
            MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0)
        // The up event shares the down event's down time, so the pair reads as one tap gesture
        // rather than a long press.
        val event1 = MotionEvent.obtain(
            time,
            time + 100 * 3,
            MotionEvent.ACTION_UP,
            x.toFloat(),
            y.toFloat(),
            0
        )
        parent.dispatchTouchEvent(event)
        parent.dispatchTouchEvent(event1)
    }
}
