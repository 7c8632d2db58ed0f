package feed

import app.catalog.items2.ArticleItem
import app.home2.HomeFeedFragment
import com.evsanor.pressreader.android.oem.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
// A sandbox of its own (AppStart)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LatestNewsFeedTest {

    /**
     * The home screen's Online stories (the app's news feed, FeedProvider's LatestNewsFeed): the
     * latest news of all the titles is read page by page until a page comes empty, and the stories
     * are listed with their headlines, text and title.
     */
    @Test
    fun homeListsTheLatestNews() = AppStart.withMain { main, server ->
        val home = main.router!!.childFragmentManager.fragments.filterIsInstance<HomeFeedFragment>().single()
        val stories = { home.adapter!!.items.mapNotNull { (it.item as? ArticleItem)?.article?.headline?.text } }
        AppStart.waitFor { stories().size == 4 && home.adapter!!.started.not() }
        assertEquals(setOf("Council passes the harbour budget", "Ferry timetable changes on Monday",
            "Ledger index closes higher", "Harbour school opens its new wing"), stories().toSet())
        val shown = AppStart.texts(main)
        assertTrue(shown.toString(), shown.containsAll(listOf("Online stories", "Council passes the harbour budget", "Morning Courier")))
        // the second page came empty: the end of the feed
        assertEquals(2, server.requestTypes.count { it == "v1/publications/feed/latest-news" })
    }

    /**
     * Signed in from More, the home's Online stories are read again for the account: its own story
     * (the server's latest news for it) shows beside the titles'.
     */
    @Test
    fun afterSignInHomeListsTheAccountsLatestNews() = AppStart.withMain { main, server ->
        val ann = server.accounts.create("ann@example.com", "secret1", "Ann", "Reader")
        server.collections.addLatestNews(ann, "281474976710801", "d001", "Pilots back the new berth", "The harbour pilots signed off the plans.")
        val home = { main.router!!.childFragmentManager.fragments.filterIsInstance<HomeFeedFragment>().single() }
        AppStart.waitFor { "Council passes the harbour budget" in AppStart.texts(main) && home().adapter!!.started.not() }
        assertTrue("Pilots back the new berth" !in AppStart.texts(main))

        AppStart.signIn(main, "ann@example.com", "secret1")
        AppStart.openTab(main, "Home")
        AppStart.waitFor { "Pilots back the new berth" in AppStart.texts(main) }
        assertTrue(AppStart.texts(main).containsAll(listOf("Online stories", "Pilots back the new berth", "Council passes the harbour budget")))
    }
}
