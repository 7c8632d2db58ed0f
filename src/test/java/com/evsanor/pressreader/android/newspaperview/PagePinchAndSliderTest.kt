package com.evsanor.pressreader.android.newspaperview

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import com.evsanor.pressreader.android.pageslider.PageSliderPageView
import contentserver.CatalogData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The pages of an issue in the reader: zoomed with two fingers, as the reader's page view takes
 * them (spread apart: the page zooms in; pinched together: back to its fit), and, once the issue
 * is downloaded whole, shown small in the page slider, each page's thumbnail drawn from the issue's
 * small pages. (A swipe and a double tap: PageGesturesTest.)
 */
@RunWith(RobolectricTestRunner::class)
// The page view's input guard reads the wall clock: instrumented, its reads are the main looper's
// clock, which the test moves (a stalled test thread could otherwise outlast a guard mid-pinch).
@Config(qualifiers = "w411dp-h891dp-xxhdpi", instrumentedPackages = ["com.evsanor.pressreader.android.newspaperview.BaseRenderView"])
class PagePinchAndSliderTest {

    /** Two fingers on [view], centred, their distance going from [fromSpan] to [toSpan] in small steps. */
    private fun pinch(view: BaseRenderView, fromSpan: Float, toSpan: Float) {
        settle(view)
        val cx = view.width / 2f
        val cy = view.height / 2f
        val ids = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun coords(span: Float) = Array(2) { i -> MotionEvent.PointerCoords().apply { x = cx + (if (i == 0) -span else span) / 2; y = cy; pressure = 1f; size = 1f } }
        val start = SystemClock.uptimeMillis()
        var t = start
        fun send(action: Int, pointers: Int, span: Float) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, t, action, pointers, ids, coords(span), 0, 0, 1f, 1f, 0, 0, 0, 0))
            t += 16
        }
        send(MotionEvent.ACTION_DOWN, 1, fromSpan)
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fromSpan)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, 2, fromSpan + (toSpan - fromSpan) * i / 10)
        send(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, toSpan)
        send(MotionEvent.ACTION_UP, 1, toSpan)
        settle(view)
    }

    /**
     * The page view's zoom and snap animations run to their end, and the page takes input again:
     * after a zoom it takes none for a moment (a pinch sent before would be dropped).
     */
    private fun settle(view: BaseRenderView) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(view.isInputAllowed())
    }

    @Test
    fun twoFingersZoomThePage() = ReaderHost.withServer { server ->
        val reader = ReaderHost.openWhole(server, "d002")
        val renderView = reader.renderView!!
        assertTrue(renderView.isFitZoom())
        val fit = renderView.zoom
        val width = renderView.width.toFloat()
        pinch(renderView, width * 0.45f, width * 0.9f)
        assertTrue("zoomed in: ${renderView.zoom} > $fit", renderView.zoom > fit * 1.5f)
        pinch(renderView, width * 0.9f, width * 0.42f)
        assertTrue("back to fit: ${renderView.zoom} ($fit)", renderView.isFitZoom())
    }

    @Test
    fun theSliderShowsEachPagesThumbnail() = ReaderHost.withServer { server ->
        val reader = ReaderHost.openWhole(server, "d002")
        val slider = reader.pageQuickSliderView ?: reader.pageSlider!!
        fun thumbnails() = ReaderHost.collect(slider, PageSliderPageView::class.java)
            .filter { (it.previewImage.drawable as? BitmapDrawable)?.bitmap != null }
        AppStart.waitFor { thumbnails().mapNotNull { it.page?.pageIndex }.toSet() == (1..CatalogData.PAGES).toSet() }
        for (thumbnail in thumbnails()) {
            val page = (thumbnail.previewImage.drawable as BitmapDrawable).bitmap
            // A page's shape (1000 x 1400), its paper white at the corner; no placeholder logo over it.
            assertEquals(1400.0 / 1000, page.height.toDouble() / page.width, 0.02)
            assertEquals(Color.WHITE, page.getPixel(1, 1))
            assertTrue(thumbnail.logoView.visibility != View.VISIBLE)
        }
    }
}
