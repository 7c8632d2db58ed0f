package app.library

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.context.NavigationBarController
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import com.evsanor.pressreader.android.view.NavigationBarButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import contentserver.ContentServer
import java.io.File
import library.IssueFactory
import library.MyLibraryItem
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * My library from the app's start: an issue ordered from its order screen downloads to the end (its
 * files on the storage), the Downloaded tab of the navigation bar lists it as downloaded, and its "See all" list
 * deletes it (edit, select, delete, yes): it leaves the library and its files leave the storage.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LibraryDownloadTest {

    private fun <T : View> findAll(root: ViewGroup, type: Class<T>, out: MutableList<T> = ArrayList()): List<T> {
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (type.isInstance(child)) out.add(type.cast(child))
            if (child is ViewGroup) findAll(child, type, out)
        }
        return out
    }

    private fun screens(main: Main) = main.getMainRouterFragment()!!.childFragmentManager.fragments

    /** The issue's cell in the first downloaded-issues list under [root], once it is bound. */
    private fun cellOf(root: View, issueId: String?): MyLibraryThumbnailView? {
        val list = findAll(root as ViewGroup, DownloadedView::class.java).firstOrNull() ?: return null
        val recycler = list.findViewById<RecyclerView>(R.id.downloads_recycler_view)!!
        val index = (recycler.adapter as DownloadedView.DownloadsAdapter).items?.indexOfFirst { it.getIssueId() == issueId } ?: -1
        return if (index < 0) null else recycler.findViewHolderForAdapterPosition(index)?.itemView as? MyLibraryThumbnailView
    }

    /** The Downloaded tab of the navigation bar: the library screen. */
    private fun openDownloadedTab(main: Main): MyLibraryFragment {
        val bar = main.navigationBarContainer as ViewGroup
        (0 until bar.childCount).map { bar.getChildAt(it) as NavigationBarButton }
            .first { it.buttonName == NavigationBarController.NavigationButton.MY_LIBRARY }.performClick()
        AppStart.waitFor { screens(main).lastOrNull() is MyLibraryFragment && findAll(screens(main).last().requireView() as ViewGroup, DownloadedView::class.java).isNotEmpty() }
        return screens(main).last() as MyLibraryFragment
    }

    /** The library's "See all" (the downloaded issues' own screen) and its menu's entry at [position]. */
    private fun seeAllMenu(main: Main, hub: MyLibraryFragment, position: Int): MyLibraryFragment2 {
        findAll(hub.requireView() as ViewGroup, TextView::class.java)
            .first { it.id == R.id.label && it.text == main.getString(R.string.see_all) }.performClick()
        AppStart.waitFor { screens(main).lastOrNull() is MyLibraryFragment2 }
        val all = screens(main).last() as MyLibraryFragment2
        all.requireView().findViewById<View>(R.id.menu)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = shadowOf(main.application).latestPopupWindow.contentView
        val menu = (popup as? ListView) ?: findAll(popup as ViewGroup, ListView::class.java).first()
        menu.getChildAt(position).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return all
    }

    /**
     * The app started as a user starts it (AppStart), on Wi-Fi or the [network] given (the app
     * downloads issues on Wi-Fi only by default) with its storage mounted and its download service running, against the
     * content server stand-in; Main, the service and the server end after [body].
     */
    private fun withApp(network: Int = ConnectivityManager.TYPE_WIFI, body: (ContentServer, Main) -> Unit) =
        AppStart.withMain(serve = { connect(network) }) { main, server ->
            AppStart.waitFor { AppComponent3.current().bookDb.findNewspaper(null, "d002") != null }
            body(server, main)
        }

    /** The phone's active network, connected ([type]: Wi-Fi, mobile data); the app hears of the change. */
    private fun connect(type: Int) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
        app.sendBroadcast(android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /** The issue's state as the library's table holds it. */
    private fun storedState(item: MyLibraryItem): Int =
        AppComponent3.current().databaseHelper.getDatabase()!!
            .query("my_library_items", arrayOf("state"), "ROWID = " + item.rowId, null, null, null, null)
            .use { if (it.moveToFirst()) it.getInt(0) else 0 }

    /** The free title's issue of [date] ordered from its order screen, as it appears in the library. */
    private fun order(main: Main, date: java.util.Date): MyLibraryItem {
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        main.navigationController.openNewOrder(main.getMainRouterFragment(), "d002", null, day.format(date), -1)
        AppStart.waitFor { screens(main).filterIsInstance<OemOrderFragment>().lastOrNull()?.view?.findViewById<View>(R.id.order_btn_ok)?.isShown == true }
        screens(main).filterIsInstance<OemOrderFragment>().last().requireView().findViewById<View>(R.id.order_btn_ok)!!.performClick()
        val library = AppComponent3.current().pressManager
        AppStart.waitFor { library.findByIdAndDate("d002", date) != null }
        return library.findByIdAndDate("d002", date)!!
    }

    @Test
    fun orderedIssueIsListedWithItsDownloadAndDeleted() = withApp { server, main ->
        // The free title's second newest issue, ordered from its order screen.
        val date = server.catalog.issueDates(server.catalog.titles.getValue("d002"), 2)[1]
        val item = order(main, date)
        val library = AppComponent3.current().pressManager
        // Its download runs to the end: the licence, then each file it lists (page images, small
        // page images, zoomed pages, word index, layout) and the cover.
        // (The issue is readable before its word index and layout are in: they are waited for too.)
        val parts = listOf(item.getPagesDir(), item.getSmallPagesDir(), item.getZoomsDir(), item.layoutDir, File(item.getBaseDir(false), "index"))
        AppStart.waitFor(90_000) { item.isComplete && parts.all { item.isCacheValid(it) } }
        assertTrue(server.requestTypes.containsAll(listOf("license", "layout", "issue-file pages", "issue-file small_pages", "issue-file zooms", "issue-file index")))
        assertEquals(100, item.progress.get())
        // Its files are on the storage, each whole (the archives open, the cover decodes).
        assertTrue(item.isReady())

        // The Downloaded tab: the library's "My downloads" lists the issue, downloaded.
        val hub = openDownloadedTab(main)
        AppStart.waitFor { cellOf(hub.requireView(), item.getIssueId()) != null }
        assertTrue(findAll(hub.requireView() as ViewGroup, TextView::class.java).any { it.id == R.id.title && it.text == main.getString(R.string.my_downloads) })
        val cell = cellOf(hub.requireView(), item.getIssueId())!!
        assertEquals("City Ledger", cell.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(View.GONE, cell.findViewById<View>(R.id.item_download_progress)!!.visibility)
        assertEquals(R.drawable.ic_check_filled, shadowOf(cell.findViewById<ImageView>(R.id.item_state)!!.drawable).createdFromResId)

        // "See all" opens the downloaded issues; its menu's Edit, a long press selects the
        // issue, the toolbar's delete asks, and yes deletes it.
        val all = seeAllMenu(main, hub, 0)
        AppStart.waitFor { cellOf(all.requireView(), item.getIssueId()) != null }
        cellOf(all.requireView(), item.getIssueId())!!.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        all.requireView().findViewById<View>(R.id.delete)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.dlg_confirm_delete_my_library_selected_items), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        val files = item.getBaseDir(false)
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.waitFor { library.findByIdAndDate("d002", date) == null && !files.exists() && cellOf(all.requireView(), item.getIssueId()) == null }
        assertNull(library.findByIdAndDate("d002", date))
        assertFalse(files.exists())
    }

    /**
     * The library's clean-up as the user sets it: four issues of a title downloaded, "See all" →
     * menu → Clean up → "keep 3 back issues": the issue the library received first (its latest,
     * which the account's library held from the start; the three before it were ordered after)
     * leaves the library and the storage, and the three others stay. The app ranks a title's issues
     * by when the library received them (sync time, then message id), not by their dates.
     */
    @Test
    fun cleanUpKeepsTheChosenNumberOfBackIssues() = withApp { server, main ->
        val library = AppComponent3.current().pressManager
        val dates = server.catalog.issueDates(server.catalog.titles.getValue("d002"), 4)
        AppStart.waitFor { library.findByIdAndDate("d002", dates[0]) != null }
        val first = library.findByIdAndDate("d002", dates[0])!!
        val ordered = dates.drop(1).reversed().map { order(main, it) }
        AppStart.waitFor(90_000) { first.isComplete && ordered.all { it.isComplete } }
        val firstFiles = first.getBaseDir(false)
        assertTrue(firstFiles.exists())

        val hub = openDownloadedTab(main)
        val all = seeAllMenu(main, hub, 1)
        val choices = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.pref_cleanup), choices.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        val periods = choices.listView
        assertEquals(main.getString(R.string.keep_back_issues, 3), periods.adapter.getItem(1).toString())
        periods.performItemClick(periods.getChildAt(1), 1, periods.adapter.getItemId(1))
        AppStart.idle()

        AppStart.waitFor { library.findByIdAndDate("d002", dates[0]) == null && !firstFiles.exists() }
        assertEquals(3, AppComponent3.current().userSettings.getMaxIssuesPerTitle())
        for (item in ordered) {
            assertTrue(library.findByIdAndDate("d002", item.getIssueDate()!!) != null)
            assertTrue(item.isReady())
        }
        AppStart.waitFor { cellOf(all.requireView(), first.getIssueId()) == null && cellOf(all.requireView(), ordered[0].getIssueId()) != null }
    }

    /**
     * The Downloaded tab's list while the library changes under it: an issue leaves the library
     * (as the clean-up takes it, off the main thread) and the list is laid out again before the
     * library's change reaches it: it keeps showing what it had (no "inconsistency" between the
     * list and its adapter), and once the change reaches it the issue's cell is gone.
     */
    @Test
    fun downloadedListKeepsItsItemsUntilTheLibraryTellsOfAChange() = withApp { server, main ->
        val library = AppComponent3.current().pressManager
        val latest = server.catalog.issueDates(server.catalog.titles.getValue("d002"), 1)[0]
        AppStart.waitFor { library.findByIdAndDate("d002", latest) != null && library.getAllItems().size == 2 }
        val item = library.findByIdAndDate("d002", latest)!!
        val hub = openDownloadedTab(main)
        AppStart.waitFor { cellOf(hub.requireView(), item.getIssueId()) != null && findAll(hub.requireView() as ViewGroup, MyLibraryThumbnailView::class.java).size == 2 }
        val recycler = findAll(hub.requireView() as ViewGroup, DownloadedView::class.java).first().findViewById<RecyclerView>(R.id.downloads_recycler_view)!!

        Thread { item.removeItem() }.apply { start(); join() }
        // The next frame lays the list out before the library's change has reached it.
        recycler.requestLayout()
        val root = main.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
        assertEquals(2, recycler.adapter!!.itemCount)
        AppStart.waitFor { cellOf(hub.requireView(), item.getIssueId()) == null }
        assertEquals(1, recycler.adapter!!.itemCount)
    }

    /**
     * The library's local store: a downloaded issue as the app's next start reads it back (the
     * component's factory makes a new library, which loads its items from the database) is the
     * same issue, still downloaded, with its licence addresses, pages and files.
     */
    @Test
    fun downloadedIssueIsReadBackOnTheNextStart() = withApp { server, main ->
        val date = server.catalog.issueDates(server.catalog.titles.getValue("d002"), 2)[1]
        val item = order(main, date)
        AppStart.waitFor(90_000) { item.isComplete }
        // The library's table takes the state just after the issue has it: the next start reads that.
        AppStart.waitFor { storedState(item) and MyLibraryItem.STATE_READABLE != 0 }

        val stored = IssueFactory(javax.inject.Provider { AppComponent3.current().serviceManager }).get().findByIdAndDate("d002", date)!!
        assertTrue(stored !== item)
        assertEquals(item.getIssueId(), stored.getIssueId())
        assertEquals(item.getTitle(), stored.getTitle())
        assertEquals(item.rowId, stored.rowId)
        assertEquals(item.messageId, stored.messageId)
        assertEquals(item.lastSyncTime, stored.lastSyncTime)
        assertEquals(item.getPageCount(), stored.getPageCount())
        assertEquals(item.listeners, stored.listeners)
        assertEquals(item.enableSmart2, stored.enableSmart2)
        assertEquals(item.expungeVersion, stored.expungeVersion)
        assertTrue(stored.startTime != null)
        assertFalse(stored.isQueued())
        assertTrue(stored.isComplete)
        assertTrue(stored.isReady())
    }

    /**
     * Issues download on Wi-Fi only (the app's default setting): an issue ordered on mobile data
     * waits in the library, not downloading (no licence asked; the Downloaded tab shows it in the
     * cloud); once the phone is on Wi-Fi the download service starts it and it downloads to the
     * end (the tab shows it downloaded).
     */
    @Test
    fun issueOrderedOnMobileDataDownloadsOnceOnWifi() = withApp(ConnectivityManager.TYPE_MOBILE) { server, main ->
        val item = order(main, server.catalog.issueDates(server.catalog.titles.getValue("d002"), 2)[1])
        repeat(20) { AppStart.idle(); Thread.sleep(50) }
        assertFalse(item.isQueued())
        assertFalse(server.requestTypes.contains("license"))
        // The Downloaded tab shows it in the cloud (to download), not downloading.
        val hub = openDownloadedTab(main)
        AppStart.waitFor { cellOf(hub.requireView(), item.getIssueId()) != null }
        fun stateIcon() = shadowOf(cellOf(hub.requireView(), item.getIssueId())!!.findViewById<ImageView>(R.id.item_state)!!.drawable).createdFromResId
        assertEquals(R.drawable.ic_download_cloud, stateIcon())

        connect(ConnectivityManager.TYPE_WIFI)
        AppStart.waitFor(90_000) { item.isComplete && stateIcon() == R.drawable.ic_check_filled }
        assertTrue(server.requestTypes.contains("license"))
        assertTrue(item.isReady())
    }
}
