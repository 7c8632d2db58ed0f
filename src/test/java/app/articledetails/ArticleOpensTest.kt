package app.articledetails

import android.view.View
import android.widget.TextView
import app.article.ArticleFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import contentserver.IssueLayouts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * An article opens: in the issue's text view, a tap on an article opens it on its own, over the
 * list, with its headline, byline, its image's caption and its text (the paragraphs of the
 * issue's layout archive).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ArticleOpensTest {

    @Test
    fun tapOnAnArticleOfTheFlowShowsItsText() = ReaderHost.withServer { server ->
        val item = ReaderHost.syncLibrary(server, "d002")
        ReaderHost.waitFor { (item.state.get() and 8) != 0 }
        val reader = ReaderHost.openInReader(item)
        reader.findViewById<View>(R.id.tools_switch_to_sf)!!.performClick()
        val flow = ReaderHost.waitForFlow(reader)
        val headline = IssueLayouts.headline(1, 1)
        var row: View = ReaderHost.collect(ReaderHost.laidOut(reader), TextView::class.java).first { it.text.toString() == headline }
        while (row.parent !== flow.recyclerView) row = row.parent as View
        // The device has been up a while (taps on an article within a second of the last are dropped).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        row.performClick()
        ReaderHost.waitFor { reader.routerFragment!!.getChildFragments().any { it is ArticleFragment } }

        val article = reader.routerFragment!!.getChildFragments().filterIsInstance<ArticleFragment>().single()
        val shown = ReaderHost.collect(ReaderHost.laidOut(reader).let { article.requireView() }, TextView::class.java)
            .map { it.text.toString() }.filter { it.isNotBlank() }
        assertTrue(shown.toString(), shown.containsAll(listOf(headline, "By Staff Reporter", "A view of the council")))
        assertTrue(shown.toString(), shown.containsAll(IssueLayouts.paragraphs(1, 1).toList()))
        assertEquals(headline, article.article!!.headline.text)
    }
}
