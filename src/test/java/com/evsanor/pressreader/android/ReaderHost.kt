package com.evsanor.pressreader.android

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.di.AppComponent3
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.idle
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import contentserver.ContentServer
import library.MyLibraryItem
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The reader's tests' host: the app's start (AppStart: the content server stand-in on a free
 * port, named by the server setting; the storage mounted; the device's own account), the device
 * on Wi-Fi (the app downloads issues on Wi-Fi only by default) and the download service running
 * when the app binds to it. Everything started here ends with the body.
 */
object ReaderHost {

    fun withServer(body: (ContentServer) -> Unit) {
        val server = AppStart.startServer()
        try {
            onWifi()
            AppStart.mountStorage()
            AppStart.withDownloadService { body(server) }
        } finally {
            server.stop()
        }
    }

    /** The device on Wi-Fi (the app downloads issues on Wi-Fi only by default). */
    fun onWifi() {
        val app = AppComponent3.current().appContext as Application
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    /**
     * The device's own account (as an earlier start registered it), or the account the user has
     * signed in to ([signedIn]), and its library, synced; the issue of [cid].
     */
    fun syncLibrary(server: ContentServer, cid: String, signedIn: Boolean = false): MyLibraryItem {
        val component = AppComponent3.current()
        if (!signedIn) {
            AppStart.registerDevice()
            component.serviceManager.reloadServices()
        }
        val library = component.pressManager
        assertTrue(library.refresh(component.serviceManager.currentService))
        assertTrue(server.requestTypes.contains("get-messages"))
        return library.getItems().single { it.getCid() == cid }
    }

    /**
     * The app started (Main, the device's own account), the device on Wi-Fi, the library synced,
     * the issue of [cid] opened in the reader once its layout is in and, from its text view, the
     * article of [headline]; then [block]. The reader is finished after it.
     */
    fun withOpenArticle(cid: String, headline: String, block: (ContentServer, NewspaperView, app.article.ArticleFragment) -> Unit) =
        AppStart.withMain { _, server ->
            onWifi()
            val reader = openWithLayout(syncLibrary(server, cid))
            try {
                block(server, reader, openArticle(reader, headline))
            } finally {
                reader.finish()
                idle()
            }
        }

    /**
     * The account's issues of [cid] held back from its library on the server (from the [server]'s
     * start, before the app's first sync), for [syncLibraryOnceCataloged]; their ids and titles.
     */
    fun holdBack(server: ContentServer, cid: String): Map<String, String> = synchronized(server.catalog) {
        server.catalog.library.filterValues { it == cid }.also { server.catalog.library.keys.removeAll(it.keys) }
    }

    /**
     * The issues [held] back come into the account's library once their title is in the app's
     * catalog, and the library is synced; the first of them. An issue takes its title's facts (its
     * radio mode, reading direction) from the catalog as a sync brings it in: the app's own first
     * sync, at its start, may come before the catalog, and an issue it brought in keeps them
     * unknown until the library is next loaded (the app's next start).
     */
    fun syncLibraryOnceCataloged(server: ContentServer, held: Map<String, String>): MyLibraryItem {
        val cid = held.values.first()
        waitFor { AppComponent3.current().bookDb.findNewspaper(null, cid) != null }
        synchronized(server.catalog) { server.catalog.library.putAll(held) }
        return syncLibrary(server, cid)
    }

    /** Opens the issue as the library's thumbnail does, once its layout is in (state flag 8). */
    fun openWithLayout(item: MyLibraryItem): NewspaperView {
        AppStart.waitFor { (item.state.get() and 8) != 0 }
        return openInReader(item)
    }

    /**
     * Opens the issue as the library's thumbnail does; the looper runs until the reader shows the
     * issue's pages (their layout loaded on a background thread: the page mode applied, the slider
     * bound, the page view set on its page), or it closes (an issue that can't be read).
     */
    fun openInReader(item: MyLibraryItem): NewspaperView {
        val intent = AppComponent3.current().libraryCache.createReaderIntent(item)
        val reader = Robolectric.buildActivity(NewspaperView::class.java, intent).setup().get()
        waitFor { reader.pageModeApplied || reader.isFinishing }
        return reader
    }

    /**
     * The title's issue synced to the library and downloaded whole (each part the download brings
     * in later has an open reader set its page again, at its fit), opened in the reader, laid out.
     */
    fun openWhole(server: ContentServer, cid: String): NewspaperView {
        val item = syncLibrary(server, cid)
        waitFor(90_000) { item.isComplete }
        return openInReader(item).also { laidOut(it) }
    }

    fun <T : View> collect(view: View, type: Class<T>, out: MutableList<T> = ArrayList()): MutableList<T> {
        if (type.isInstance(view) && view.visibility == View.VISIBLE) out.add(type.cast(view))
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), type, out)
        return out
    }

    /** The reader's issue text view (the reading flow), once its articles are listed. */
    fun waitForFlow(reader: NewspaperView): app.feed.TextFlowFragment {
        waitFor { (reader.routerFragment?.topBaseFragment as? app.feed.TextFlowFragment)?.flowAdapter?.items?.any { it.item is app.catalog.items2.ArticleItem } == true }
        return reader.routerFragment!!.topBaseFragment as app.feed.TextFlowFragment
    }

    /**
     * The article of [headline] opened as the reader opens it: the toolbar's text-view button
     * lists the articles (the reading flow), and a tap on the article's row opens it.
     */
    fun openArticle(reader: NewspaperView, headline: String): app.article.ArticleFragment {
        AppStart.click(reader.findViewById<View>(com.evsanor.nationalpost.android.R.id.tools_switch_to_sf)!!)
        val flow = waitForFlow(reader)
        var row: View = collect(laidOut(reader), android.widget.TextView::class.java).first { it.text.toString() == headline }
        while (row.parent !== flow.recyclerView) row = row.parent as View
        // The device has been up a while (taps on an article within a second of the last are dropped).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        AppStart.click(row)
        waitFor { reader.routerFragment!!.getChildFragments().any { it is app.article.ArticleFragment } }
        laidOut(reader)
        return reader.routerFragment!!.getChildFragments().filterIsInstance<app.article.ArticleFragment>().single()
    }

    /** The opened article's page in the article view's pager (its details view, tagged with the article's name). */
    fun articleView(article: app.article.ArticleFragment): com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView =
        article.articleBinding.viewPager.findViewWithTag(article.article!!.getRootName())!!

    /** The activity's window laid out at the test's screen size (Robolectric lays out nothing by itself); its root view. */
    fun laidOut(activity: android.app.Activity): View {
        val root = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        idle()
        return root
    }
}
