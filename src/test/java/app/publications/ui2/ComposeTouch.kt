package app.publications.ui2

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

// The placeholder pulse is an endless animation, so the main looper is never idled (it would
// run frames for ever): the view is measured and laid out by hand and taps go straight to it.
internal fun layOut(view: View) {
    val spec = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY)
    view.measure(spec, spec)
    view.layout(0, 0, 600, 600)
}

internal fun tap(view: View, x: Float, y: Float) {
    val time = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
}
