package app.home2

import android.os.Looper
import app.core.Resource
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.publications.adapter.HubAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The home screen's publications section, as the first start shows it, and its "See all". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeFeedSectionsTest {

    @Test
    fun theHomeSectionListsTheCatalogsTitlesAndSeeAllOpensTheOtherIssues() = AppStart.withMain { main, server ->
        fun carousel() = main.window.decorView.findViewById<RecyclerView>(R.id.publications_carousel_items_view)
        // (The main looper's clock moves while the hub loads, as a device's does.)
        AppStart.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            ((carousel()?.adapter as? HubAdapter)?.itemCount ?: 0) > 0
        }
        val shown = AppStart.texts(main)
        assertTrue(shown.toString(), "Publication" in shown && "See all" in shown)

        assertNewestIssues(carousel()!!, server)

        // "See all" opens the page of the other issues, a home screen of its own with no feed.
        AppStart.click(AppStart.find(main.window.decorView, "See all")!!)
        AppStart.waitFor { main.getMainRouterFragment()!!.getChildFragments().count { it is HomeFeedFragment } == 2 }
        val other = main.getMainRouterFragment()!!.getChildFragments().filterIsInstance<HomeFeedFragment>().last()
        assertTrue(other.requireArguments().getBoolean("no_feed"))
        assertTrue(main.getString(R.string.other_issues) in AppStart.texts(other.requireView()))
    }

    /**
     * The catalog's latest issues answer late, after its titles are stored: the home's hub, its
     * titles' issues asked while the catalog still counts as empty (the count is kept until the
     * catalog's load ends), shows the titles once the catalog is in.
     */
    @Test
    fun theHomeSectionShowsTheTitlesWhenTheCatalogsLatestIssuesAnswerLate() {
        lateinit var latestIssues: java.util.concurrent.CountDownLatch
        lateinit var titles: java.util.concurrent.CountDownLatch
        AppStart.withMain({ latestIssues = it.hold("get-latest-issue-info"); titles = it.hold("get-titles") }) { main, server ->
            // The titles come once the start has found the catalog empty (its count is kept). (The
            // app's threads add updaters to the map under the class's lock: read under it.)
            val managers = app.catalog.CatalogManagers.managers
            AppStart.waitFor { synchronized(app.catalog.CatalogManagers::class.java) { (0 until managers.size()).any { managers.valueAt(it).catalogEmptyCache == true } } }
            titles.countDown()
            val cid = server.catalog.titles.values.first { it.parentCid.isEmpty() }.cid
            AppStart.waitFor { app.di.AppComponent3.current().bookDb.findNewspaper(null, cid) != null }
            // The user pulls the home down: the hub reads the stored titles and asks for their
            // issues, which the still empty catalog does not give.
            val home = main.getMainRouterFragment()!!.getChildFragments().filterIsInstance<HomeFeedFragment>().single()
            home.viewModel.onForceRefresh()
            AppStart.waitFor {
                val loads = home.viewModel.paginator.pendingLoads.values
                home.viewModel.hubState.value is Resource.Loading && loads.isNotEmpty() && loads.none { it.value is Resource.Loading }
            }
            latestIssues.countDown()

            fun carousel() = main.window.decorView.findViewById<RecyclerView>(R.id.publications_carousel_items_view)
            AppStart.waitFor { ((carousel()?.adapter as? HubAdapter)?.itemCount ?: 0) > 0 }
            assertNewestIssues(carousel()!!, server)
        }
    }

    /**
     * The section's carousel holds the server's newest issues of its catalog's titles (a
     * supplement goes with its parent title; get-multiple-issue-dates), each once, the newest day's
     * of every title among them.
     */
    private fun assertNewestIssues(carousel: RecyclerView, server: contentserver.ContentServer) {
        val shown = (carousel.adapter as HubAdapter).currentList.flatMap { row -> row.items.map { (it as HubItem.Newspaper).newspaper } }
            .map { it.cid to java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(it.issueDate) }
        val utc = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
        val served = server.catalog.titles.values.filter { it.parentCid.isEmpty() }
            .flatMap { t -> server.catalog.issueDates(t, 14).map { t.cid to utc.format(it) } }
        assertTrue(shown.isNotEmpty())
        assertEquals(shown.size, shown.toSet().size)
        assertTrue(shown.toString(), served.containsAll(shown))
        val newest = served.maxOf { it.second }
        assertTrue(shown.toString(), served.filter { it.second == newest }.all { it in shown })
    }
}
