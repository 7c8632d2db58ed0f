package com.evsanor.pressreader.android

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.HostResolver
import app.api.HttpRequestHelper
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.idle
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import com.evsanor.pressreader.android.pageslider.PageSliderPageView
import contentserver.CatalogData
import contentserver.ContentServer
import library.MyLibraryItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/**
 * Reading an issue: the account's library is synced from the content server (stand-in), the
 * library downloads the new issue's licence (its pages), and the issue is opened in the reader the
 * way the library's thumbnail opens it; a tap on a page of the page slider turns to that page, and
 * the zoom keys zoom the page in and out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NewspaperViewTest {

    @Test
    fun opensLibraryIssueAndTurnsPagesFromTheSlider() = withServer { server ->
        val item = syncLibrary(server, "d002")
        waitFor { (item.state.get() and 64) != 0 }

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
     * The content server stand-in on a free port (other runs may hold the default one), the app
     * pointed at it through its server setting; the device on Wi-Fi (the app downloads issues on
     * Wi-Fi only by default) with its storage mounted, and the download service running when the
     * app binds to it.
     */
    private fun withServer(body: (ContentServer) -> Unit) {
        val server = AppStart.startServer()
        // The download service is destroyed after the test, so its storage listener (a static list) leaves with it.
        var downloadService: org.robolectric.android.controller.ServiceController<DownloadService>? = null
        try {
            val app = AppComponent3.current().appContext as Application
            (HttpRequestHelper.taskController as? HostResolver)?.switchServer()
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            AppStart.mountStorage()
            downloadService = Robolectric.buildService(DownloadService::class.java).create()
            val downloads = downloadService.get()
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, DownloadService::class.java), downloads.onBind(Intent(app, DownloadService::class.java)))
            idle()
            body(server)
        } finally {
            downloadService?.destroy()
            server.stop()
        }
    }

    /** The device's own account (as an earlier start registered it) and its library, synced; the issue of [cid]. */
    private fun syncLibrary(server: ContentServer, cid: String): MyLibraryItem {
        val component = AppComponent3.current()
        AppStart.registerDevice()
        component.serviceManager.reloadServices()
        val library = component.pressManager
        assertTrue(library.refresh(component.serviceManager.currentService))
        assertTrue(server.requestTypes.contains("get-messages"))
        return library.getItems().single { it.getCid() == cid }
    }

    /** Opens the issue as the library's thumbnail does. */
    private fun openInReader(item: MyLibraryItem): NewspaperView {
        val intent = AppComponent3.current().libraryCache.createReaderIntent(item)
        val reader = Robolectric.buildActivity(NewspaperView::class.java, intent).setup().get()
        idle()
        return reader
    }

    private fun collect(view: View, out: MutableList<PageSliderPageView>) {
        if (view is PageSliderPageView && view.visibility == View.VISIBLE) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}
