package app.publications.ui2

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.platform.ComposeView
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ErrorRetryViewTest {

    // The placeholder pulse is an endless animation, so the main looper is never idled (it would
    // run frames for ever): the view is measured and laid out by hand and taps go straight to it.
    private fun layOut(view: View) {
        val spec = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY)
        view.measure(spec, spec)
        view.layout(0, 0, 600, 600)
    }

    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun tappingTheErrorTileAsksForARetry() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var retries = 0
        val view = ComposeView(activity)
        activity.setContentView(view)
        // In a Box, as in a list slot, the tile keeps its own size instead of the whole view's.
        view.setContent { Box { ErrorRetryView(onRetryClick = { retries++ }) } }
        layOut(view)

        // The tile takes a publication cell's size from the top left corner: a tap in its middle
        // lands on it, one beside it does not.
        val res = activity.resources
        val width = res.getDimensionPixelSize(R.dimen.publications_publication_cell_width)
        val height = res.getDimensionPixelSize(R.dimen.publications_publication_cell_full_height)
        tap(view, width + 20f, height / 2f)
        assertEquals(0, retries)
        tap(view, width / 2f, height / 2f)
        assertEquals(1, retries)
    }
}
