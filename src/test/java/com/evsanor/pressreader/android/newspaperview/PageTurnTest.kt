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
 * The pages of an issue in the reader: turned by hand, as the reader's page view takes a finger (a
 * swipe to the left turns to the next page, a swipe to the right back to the one before), and shown
 * small in the page slider, each page's thumbnail drawn from the downloaded small pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PageTurnTest {

    /** A finger drawn across [view] from [fromX] to [toX] at half its height, in small steps. */
    private fun swipe(view: View, fromX: Float, toX: Float) {
        val y = view.height / 2f
        val start = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, y, 0))
        for (i in 1..10) {
            val x = fromX + (toX - fromX) * i / 10
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16L, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 11 * 16L, MotionEvent.ACTION_UP, toX, y, 0))
        // The snap to the page animates; the looper runs it out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun theSliderShowsEachPagesThumbnail() = ReaderHost.withServer { server ->
        val item = ReaderHost.syncLibrary(server, "d002")
        // The whole issue downloaded (its small pages with it).
        AppStart.waitFor(90_000) { item.isComplete }
        val reader = ReaderHost.openInReader(item)
        ReaderHost.laidOut(reader)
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

    @Test
    fun swipesTurnThePages() = ReaderHost.withServer { server ->
        val item = ReaderHost.syncLibrary(server, "d002")
        AppStart.waitFor { (item.state.get() and 64) != 0 }
        val reader = ReaderHost.openInReader(item)
        ReaderHost.laidOut(reader)
        val renderView = reader.renderView!!
        assertEquals(1, renderView.currentPage.pageIndex)

        val width = renderView.width.toFloat()
        swipe(renderView, width * 0.9f, width * 0.1f)
        assertEquals(2, renderView.currentPage.pageIndex)
        swipe(renderView, width * 0.9f, width * 0.1f)
        assertEquals(3, renderView.currentPage.pageIndex)
        swipe(renderView, width * 0.1f, width * 0.9f)
        assertEquals(2, renderView.currentPage.pageIndex)
    }
}
