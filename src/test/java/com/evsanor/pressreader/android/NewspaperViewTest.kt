package com.evsanor.pressreader.android

import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.idle
import com.evsanor.pressreader.android.ReaderHost.openInReader
import com.evsanor.pressreader.android.ReaderHost.syncLibrary
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import com.evsanor.pressreader.android.ReaderHost.withServer
import com.evsanor.pressreader.android.pageslider.PageSliderPageView
import contentserver.CatalogData
import library.MyLibraryItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Reading an issue: the account's library is synced from the content server (stand-in), the
 * library downloads the new issue's licence (its pages), and the issue is opened in the reader the
 * way the library's thumbnail opens it; the page slider lists the pages' thumbnails, a tap on a
 * page of the page slider turns to that page, and the zoom keys zoom the page in and out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NewspaperViewTest {

    @Test
    fun opensLibraryIssueAndTurnsPagesFromTheSlider() = withServer { server ->
        val item = syncLibrary(server, "d002")
        // The issue downloaded whole: the slider draws its thumbnails from the pages archive when
        // it binds the issue (the archive not there yet, a thumbnail is the blank page under the
        // title's logo), and each part the download brings in later (layout, pages) has the open
        // reader bind its pages again.
        waitFor(90_000) { item.isComplete }

        val reader = openInReader(item)
        assertFalse("the reader stays open", reader.isFinishing)
        assertTrue(server.requestTypes.contains("license"))
        val title = reader.findViewById<TextView>(R.id.title)
        assertEquals("City Ledger", title!!.text.toString())
        val renderView = reader.renderView!!
        assertEquals(CatalogData.PAGES, reader.issue!!.articleRegions!!.getPages(true)!!.size)
        assertEquals(1, renderView.currentPage.pageIndex)

        // The page slider shows the issue's pages; a tap on page 3 turns the reader to it.
        val slider = reader.pageQuickSliderView ?: reader.pageSlider!!
        val thumbs = ArrayList<PageSliderPageView>()
        collect(slider.pageList, thumbs)
        // Each page's thumbnail, read from the issue's downloaded files (not the blank stand-in
        // page under the title's logo).
        assertEquals((1..CatalogData.PAGES).toSet(), thumbs.mapNotNull { it.page?.pageIndex }.toSet())
        waitFor { thumbs.all { (it.previewImage.drawable as? BitmapDrawable)?.bitmap != null } }
        assertTrue(thumbs.none { it.logoView.visibility == View.VISIBLE })
        thumbs.first { it.page?.pageIndex == 3 }.performClick()
        // The slider turns the reader once its own scroll has settled (200 ms).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        assertEquals(3, renderView.currentPage.pageIndex)

        // The zoom-in key zooms the page in from its fit; zoom-out brings it back.
        assertTrue(renderView.isFitZoom())
        val fit = renderView.zoom
        renderView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ZOOM_IN))
        idle()
        assertTrue("zoomed in: ${renderView.zoom} > $fit", renderView.zoom > fit)
        renderView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ZOOM_OUT))
        idle()
        assertTrue("back to fit: ${renderView.zoom}", renderView.zoom < fit * 1.01f + 0.0001f)
    }

    /**
     * An issue whose licence the server refuses (activation failed) gets no pages: its download is
     * cancelled, and opening it tells of missing files and closes the reader.
     */
    @Test
    fun withdrawnIssueTellsOfMissingFiles() = withServer { server ->
        server.catalog.withdrawn.addAll(server.catalog.library.keys)
        val item = syncLibrary(server, "d002")
        waitFor { server.requestTypes.count { it == "license" } >= 2 && (item.state.get() and MyLibraryItem.STATE_DOWNLOADING) == 0 }
        assertEquals(0, item.state.get() and 64)

        val reader = openInReader(item)
        assertTrue(reader.isFinishing)
        assertEquals(reader.getString(R.string.error_missing_or_corrupted_files), ShadowToast.getTextOfLatestToast())
    }

    /**
     * The reader's tools as the issue opens: each one a user sees on the screen draws its icon
     * (none an empty square), one of them Back, and a tap on Back closes the reader.
     */
    @Test
    fun everyToolShownDrawsAndBackClosesTheReader() = withServer { server ->
        val reader = ReaderHost.openWithLayout(syncLibrary(server, "d002"))
        ReaderHost.laidOut(reader)
        val tools = ReaderHost.collect(reader.pageToolbar!!, ImageView::class.java)
            .filter { it.hasOnClickListeners() && it.isShown && it.getGlobalVisibleRect(Rect()) }
        assertEquals(emptyList<String>(), tools.filter { it.drawable == null }.map { reader.resources.getResourceEntryName(it.id) })
        val back = tools.single { it.contentDescription == reader.getString(R.string.back_desc) }
        AppStart.click(back)
        assertTrue(reader.isFinishing)
    }

    private fun collect(view: View, out: MutableList<PageSliderPageView>) {
        if (view is PageSliderPageView && view.visibility == View.VISIBLE) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}
