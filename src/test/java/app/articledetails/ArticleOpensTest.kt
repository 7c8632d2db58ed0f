package app.articledetails

import android.graphics.PixelFormat
import android.view.View
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import app.article.ArticleFragment
import app.articleparser.ArticleJsonParser
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import contentserver.IssueLayouts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * An article opens: the app started (Main), the library's issue opened in the reader; in its
 * text view, a tap on an article opens it on its own, over the list, with its headline, byline,
 * its image's caption and its text (the paragraphs of the issue's layout archive), and the
 * article's action buttons.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ArticleOpensTest {

    @Test
    fun tapOnAnArticleOfTheFlowShowsItsText() = ReaderHost.withOpenArticle("d002", IssueLayouts.headline(1, 1)) { _, _, article ->
        val headline = IssueLayouts.headline(1, 1)
        val shown = ReaderHost.collect(article.requireView(), TextView::class.java)
            .map { it.text.toString() }.filter { it.isNotBlank() }
        assertTrue(shown.toString(), shown.containsAll(listOf(headline, "By Staff Reporter", "A view of the council")))
        assertTrue(shown.toString(), shown.containsAll(IssueLayouts.paragraphs(1, 1).toList()))
        assertEquals(headline, article.article!!.headline.text)
        // Under it, the article's actions: share, bookmark and more.
        for (id in listOf(R.id.tools_share_icon, R.id.tools_bookmark_icon, R.id.tools_more_icon)) {
            assertEquals(View.VISIBLE, article.requireView().findViewById<View>(id)!!.visibility)
        }
        // Their bar is drawn on its own background, and the article's pages end above it (not under it).
        val bar = article.requireView().findViewById<View>(R.id.tools_root)!!
        val pages = article.requireView().findViewById<View>(R.id.view_pager)!!
        assertEquals(PixelFormat.OPAQUE, bar.background?.opacity)
        val top = { v: View -> IntArray(2).also { v.getLocationOnScreen(it) }[1] }
        assertTrue(top(pages) + pages.height <= top(bar))
    }

    /**
     * An article as the server's articles request gives it, whose image comes without an address
     * (Url null), is read whole: its text, and the image without an address.
     */
    @Test
    fun anArticleWhoseImageHasNoAddressIsRead() {
        val article = ArticleJsonParser.parseArticle(JsonParser.parseString("""{"Id": "d0020101", "ArticleId": "d0020101",
            "Title": "Harbour bridge reopens", "Blocks": [{"Text": "The bridge reopened on Monday."}],
            "Images": [{"Id": 7, "Title": "The bridge", "Url": null}], "Rate": 4.5}""").asJsonObject)
        assertEquals("Harbour bridge reopens", article.headline.text)
        assertEquals("The bridge", article.mediaItems.single().caption.text)
        assertNull(article.mediaItems.single().url)
    }

    /**
     * An article as the server's articles request gives it, whose Restrictions say nothing of
     * comments, is read whole, its comments left allowed.
     */
    @Test
    fun anArticleWhoseRestrictionsSayNothingOfCommentsIsRead() {
        val article = ArticleJsonParser.parseArticle(JsonParser.parseString("""{"Id": "d0020102", "ArticleId": "d0020102",
            "Title": "Ferry timetable changes", "Blocks": [{"Text": "Crossings move earlier."}], "Rate": 4.5,
            "Restrictions": {}}""").asJsonObject)
        assertEquals("Ferry timetable changes", article.headline.text)
        assertFalse(article.state.commentsDisabled)
    }
}
