package com.evsanor.pressreader.android.newspaperview

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.pageslider.PageSliderPageView
import contentserver.CatalogData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Turning and zooming the pages by touch: a swipe from right to left turns the reader to page 2;
 * a double tap on the page zooms only a page the PDF library renders, which is not here (the
 * native library is missing, the pages draw blank): the reader tells that no zoom is available
 * yet and the page stays at its fit.
 */
@RunWith(RobolectricTestRunner::class)
// The page view's input guard reads the wall clock: instrumented, its reads are the main looper's
// clock, which the test moves (a stalled test thread could otherwise outlast a guard mid-gesture).
@Config(qualifiers = "w411dp-h891dp-xxhdpi", instrumentedPackages = ["com.evsanor.pressreader.android.newspaperview.BaseRenderView"])
class PageGesturesTest {

    @Test
    fun swipeTurnsThePageAndDoubleTapTellsOfNoZoomYet() = ReaderHost.withServer { server ->
        val reader = ReaderHost.openWhole(server, "d002")
        val page = reader.renderView!!
        assertEquals(1, page.currentPage.pageIndex)

        // The page's animations run to their end and the page takes input again (held for a
        // moment after a zoom to its fit): a swipe before is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(page.isInputAllowed())
        val y = page.height / 2f
        swipe(page, page.width * 0.9f, page.width * 0.1f, y)
        AppStart.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            page.currentPage.pageIndex == 2
        }

        assertTrue(page.isFitZoom())
        val fit = page.zoom
        // The reader takes no touch for 600 ms after a page has turned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(page.isInputAllowed())
        doubleTap(page, page.width / 2f, y)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val tip = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(tip.isShowing)
        assertEquals(reader.getString(R.string.dlg_no_zooms_available_yet), tip.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(fit, page.zoom, 0.0001f)
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * A page picked on the slider, after a swipe has turned the pages: a swipe back from it turns
     * to the page before it, not to a page beside the one shown before the jump.
     */
    @Test
    fun swipeAfterASliderJumpTurnsFromThePagePicked() = ReaderHost.withServer { server ->
        val reader = ReaderHost.openWhole(server, "d002")
        val page = reader.renderView!!
        val y = page.height / 2f
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        swipe(page, page.width * 0.9f, page.width * 0.1f, y)
        AppStart.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            page.currentPage.pageIndex == 2
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The slider's last page: the slider turns the reader once its own scroll has settled.
        val slider = reader.pageQuickSliderView ?: reader.pageSlider!!
        ReaderHost.collect(slider, PageSliderPageView::class.java)
            .first { it.visibility == View.VISIBLE && it.page?.pageIndex == CatalogData.PAGES }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(CatalogData.PAGES, page.currentPage.pageIndex)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(page.isInputAllowed())

        // A swipe from left to right: back one page.
        swipe(page, page.width * 0.1f, page.width * 0.9f, y)
        AppStart.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            page.currentPage.pageIndex != CatalogData.PAGES
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(CatalogData.PAGES - 1, page.currentPage.pageIndex)
    }

    private fun touch(view: View, action: Int, down: Long, time: Long, x: Float, y: Float) {
        val event = MotionEvent.obtain(down, time, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    /** Two taps 100 ms apart, each 30 ms long. */
    private fun doubleTap(view: View, x: Float, y: Float) {
        val first = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, first, first, x, y)
        touch(view, MotionEvent.ACTION_UP, first, first + 30, x, y)
        val second = first + 130
        touch(view, MotionEvent.ACTION_DOWN, second, second, x, y)
        touch(view, MotionEvent.ACTION_UP, second, second + 30, x, y)
    }

    /** A finger drawn across the view from [fromX] to [toX] in ten steps of 10 ms, then lifted. */
    private fun swipe(view: View, fromX: Float, toX: Float, y: Float) {
        val down = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, down, down, fromX, y)
        for (i in 1..10) {
            touch(view, MotionEvent.ACTION_MOVE, down, down + 10L * i, fromX + (toX - fromX) * i / 10, y)
        }
        touch(view, MotionEvent.ACTION_UP, down, down + 100, toX, y)
        AppStart.idle()
    }
}
