package com.evsanor.pressreader.android

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.HostResolver
import app.api.HttpRequestHelper
import app.di.AppComponent3
import app.handlers.AuthorizationManager2
import app.settings3.AppConfig
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.downloading.DownloadService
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
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo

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
    fun opensLibraryIssueAndTurnsPagesFromTheSlider() {
        // A free port (other runs may hold the default one); the app is pointed at it through its
        // server setting, dropping any host found before.
        val server = ContentServer.start(0)
        try {
            val component = AppComponent3.current()
            val app = component.appContext as Application
            app.getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE).edit()
                .putString(HostResolver.SETTING, "http://" + server.host).commit()
            (HttpRequestHelper.taskController as? HostResolver)?.switchServer()
            // The device is on Wi-Fi (the app downloads issues on Wi-Fi only by default), its
            // storage is mounted, and the download service runs when the app binds to it.
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            app.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")))
            val downloads = Robolectric.buildService(DownloadService::class.java).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, DownloadService::class.java), downloads.onBind(Intent(app, DownloadService::class.java)))
            idle()

            // The device's own account, as an earlier start of the app registered it; its library.
            AuthorizationManager2(app, true).deviceApi.getDefaultService()
            component.serviceManager.reloadServices()
            val library = component.pressManager
            assertTrue(library.refresh(component.serviceManager.currentService))
            val item: MyLibraryItem = library.getItems().single { it.getCid() == "d002" }
            waitFor { (item.state.get() and 64) != 0 }

            val intent = component.libraryCache.createReaderIntent(item)
            val reader = Robolectric.buildActivity(NewspaperView::class.java, intent).setup().get()
            idle()
            assertFalse("the reader stays open", reader.isFinishing)
            assertTrue(server.requestTypes.contains("license"))
            val title = reader.findViewById<TextView>(R.id.title)
            assertEquals("City Ledger", title!!.text.toString())
            val renderView = reader.renderView!!
            assertEquals(CatalogData.PAGES, reader.issue!!.articleRegions!!.getPages(true)!!.size)
            assertEquals(1, renderView.currentPage.pageIndex)

            // The page slider shows the issue's pages; a tap on page 3 turns the reader to it.
            val slider = reader.pageQuickSliderView ?: reader.pageSlider!!
            val pages = slider.pageList
            val thumbs = ArrayList<PageSliderPageView>()
            collect(pages, thumbs)
            println("slider pages: " + thumbs.map { it.page?.pageIndex })
            val third = thumbs.first { it.page?.pageIndex == 3 }
            third.performClick()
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
        } finally {
            server.stop()
        }
    }

    private fun collect(view: View, out: MutableList<PageSliderPageView>) {
        if (view is PageSliderPageView && view.visibility == View.VISIBLE) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(50)
        }
        assertTrue("waited 20 s", condition())
    }
}
