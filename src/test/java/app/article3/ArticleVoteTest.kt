package app.article3

import android.view.View
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import contentserver.IssueLayouts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Votes, from an opened article's more menu (on Wi-Fi, the app's data setting limiting it to
 * Wi-Fi): its vote bar shows the article's votes the server counts; Bump it sends the reader's
 * vote up and the bar shows the server's new count; Dump it then turns that vote down.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ArticleVoteTest {

    @Test
    fun bumpItAndDumpItVoteOnTheArticle() = ReaderHost.withOpenArticle("d002", IssueLayouts.headline(1, 1)) { server, _, article ->
        val id = article.article!!.getRootName()
        // Another reader has liked the article.
        synchronized(server.votes) { server.votes.votes[id] = hashMapOf("another-device" to 1) }
        // The menu asks the server for the article's votes; the answer comes after the menu shows.
        val answer = server.hold("social/get")
        AppStart.click(article.requireView().findViewById<View>(R.id.tools_more_icon)!!)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val up = menu.findViewById<TextView>(R.id.vote_up_count)!!
        val down = menu.findViewById<TextView>(R.id.vote_down_count)!!
        assertEquals("Bump it", up.text.toString())
        AppStart.waitFor { "social/get" in server.requestTypes }
        answer.countDown()
        AppStart.waitFor { up.text.toString() == "Like (1)" }
        assertEquals("Dump it", down.text.toString())

        AppStart.click(menu.findViewById<View>(R.id.vote_up)!!)
        AppStart.waitFor { up.text.toString() == "Like (2)" }
        assertEquals(1, article.article!!.rank)

        AppStart.click(menu.findViewById<View>(R.id.vote_down)!!)
        AppStart.waitFor { down.text.toString() == "Dislike (1)" }
        assertEquals("Like (1)", up.text.toString())
        assertEquals(-1, article.article!!.rank)
        assertEquals(listOf(1, -1), synchronized(server.votes) { server.votes.votes[id]!!.values.sorted().reversed() })
    }
}
