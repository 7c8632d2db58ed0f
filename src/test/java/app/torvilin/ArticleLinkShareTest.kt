/*
 * Shares a hand-built article through the app's share manager and checks what leaves the app. The
 * test polls the host activity's started intents until a chooser appears, then reads the text of
 * the send intent the chooser wraps. The server must also have seen the article's direct-link
 * request, which ties the link in that text to that call.
 */
package app.torvilin

import android.content.Intent
import app.article2.Article
import app.article2.Issue
import app.article2.TextBlock
import app.di.AppComponent3
import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.evsanor.pressreader.android.oem.AppStart

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
// A sandbox of its own (AppStart)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArticleLinkShareTest {

    /**
     * Sharing an article (its tools' share): the server gives the article's direct link, and the
     * system's share sheet opens with the issue, the headline and the link.
     */
    @Test
    fun anArticleIsSharedWithItsDirectLink() = AppStart.withMain { host, server ->
        val service = AppComponent3.current().serviceManager.getCurrentService()!!
        // fallbackName is the value that reappears in both the expected link path and the server
        // request path below.
        val article = Article().apply {
            fallbackName = "281474976710701"
            headline = TextBlock(JsonPrimitive("Ferry timetable changes on Monday"))
            issue = Issue("d00120261214000000" + "01001001", "Morning Courier")
        }
        AppComponent3.current().shareManager.share(host, service, article)

        var started: Intent? = null
        AppStart.waitFor {
            // nextStartedActivity removes each intent it returns, so any non-chooser intent
            // started before the chooser is skipped and not seen again.
            shadowOf(host).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.let { started = it }
            started != null
        }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        val shared = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        val text = shared.getStringExtra(Intent.EXTRA_TEXT)!!
        // Only the start (the issue title and a space) and the end are checked; whatever lies
        // between them can vary.
        assertTrue(text, text.startsWith("Morning Courier "))
        assertTrue(text, text.endsWith("Ferry timetable changes on Monday\n\nhttp://${server.host}/a/281474976710701"))
        assertTrue(server.requestTypes.contains("v1/articles/281474976710701/directlink/"))
    }
}
