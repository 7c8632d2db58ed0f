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
}
