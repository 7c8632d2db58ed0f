package com.evsanor.pressreader.android.reading

import android.view.View
import android.widget.TextView
import app.catalog.items2.ArticleItem
import app.catalog.items2.TitledItem
import app.feed.TextFlowFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The reading flow: in the reader, the toolbar's text-view button opens the issue's articles as a
 * list to read on (the issue's text view), page by page under their sections' headers, each
 * article with its headline and byline, from the issue's layout archive.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ReadingFlowTest {

    @Test
    fun textViewListsTheIssuesArticlesBySection() = ReaderHost.withServer { server ->
        val item = ReaderHost.syncLibrary(server, "d002")
        val reader = ReaderHost.openWithLayout(item)

        reader.findViewById<View>(R.id.tools_switch_to_sf)!!.performClick()
        val flow = ReaderHost.waitForFlow(reader)
        val rows = flow.flowAdapter!!.items.map { it.item }
        assertEquals(listOf("Front", "News", "Back"), rows.filterIsInstance<TitledItem>().map { it.title })
        // The stand-in's pages: page 1 front, pages 2 and 3 news, page 4 back; two articles each.
        assertEquals(
            (1..4).flatMap { page -> (0..1).map { contentserver.IssueLayouts.headline(page, it) } },
            rows.filterIsInstance<ArticleItem>().map { it.article.headline.text })

        val shown = ReaderHost.collect(ReaderHost.laidOut(reader), TextView::class.java).map { it.text.toString() }
        assertTrue(shown.toString(), shown.containsAll(listOf("Harbour plans reopen", "By Staff Reporter", "News")))
    }
}
