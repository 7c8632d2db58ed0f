package app.comments4

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.article2.Article
import app.article2.Issue
import app.db.SqlQueryHelper
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
class CommentsThreadTest {

    /**
     * A signed-in reader opens an article's comments with no connection: the thread is rebuilt
     * from the comments queued on the device (none), the add-comment form opens, and the posted
     * comment is queued for the server (offline action 4 on the article) and its text cleared.
     */
    @Test
    fun aCommentPostedOfflineIsQueuedForTheArticle() = AppStart.withMain { host, server ->
        server.accounts.create("ann@example.com", "secret1", "Ann", "Reader")
        AppStart.signIn(host, "ann@example.com", "secret1")
        val router = host.router!!
        val service = AppComponent3.current().serviceManager.getCurrentService()!!

        val connectivity = host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val article = Article().apply {
            fallbackName = "281474976710657"
            issue = Issue("9001", "The Daily")
        }
        AppComponent3.current().libraryCache().showComments(host, article, null, false, null)
        AppStart.idle()
        val comments = router.childFragmentManager.fragments.filterIsInstance<CommentsDialogFragment>().single()
        val thread = comments.requireView().findViewById<CommentsThreadView>(R.id.bottom_comments)
        val form = thread.findViewById<View>(R.id.add_comment_view)
        AppStart.waitFor { form.isShown }
        val text = form.findViewById<EditText>(R.id.comment_text)
        text.setText("A fair account of the vote.")
        form.findViewById<View>(R.id.post_comment).performClick()

        AppStart.waitFor { text.text.isEmpty() }
        val queued = SqlQueryHelper.rawQueryWithTiming(
            "select count(*) from offline_actions where service_id=? and action_type=4 and action_on_item=?",
            arrayOf(service.serviceId.toString(), "281474976710657")
        )!!.use { it.moveToFirst(); it.getInt(0) }
        assertEquals(1, queued)
        // and the thread shows it
        AppStart.waitFor { AppStart.find(thread, "A fair account of the vote.") != null }
    }
    /**
     * Signed in from More, the reader taps a home story and its comments: the server's thread is
     * shown (a reply under its comment); an empty comment is refused, the reader's own is queued
     * for the server (offline action 4 on the article: nothing in this version sends the queue) and
     * shown in the thread; a like on another reader's comment counts at once and is queued too
     * (offline action 1 on the comment).
     */
    @Test
    fun aHomeStorysThreadTakesTheReadersCommentAndLike() = AppStart.withMain { host, server ->
        server.accounts.create("ann@example.com", "secret1", "Ann", "Reader")
        AppStart.signIn(host, "ann@example.com", "secret1")
        val service = AppComponent3.current().serviceManager.getCurrentService()!!
        AppStart.openTab(host, "Home")
        AppStart.waitFor { AppStart.find(host.window.decorView, "Council passes the harbour budget") != null }
        AppStart.click(AppStart.find(host.window.decorView, "Council passes the harbour budget")!!)
        val article = host.router!!.childFragmentManager.fragments.filterIsInstance<app.article.ArticleFragment>().single()
        AppStart.waitFor { article.view?.findViewById<View>(R.id.tools_comment_icon)?.isShown == true }
        // The story opens on its text; its comments wait for the comment icon.
        AppStart.idle()
        assertTrue(host.router!!.childFragmentManager.fragments.none { it is CommentsDialogFragment })
        AppStart.click(article.requireView().findViewById(R.id.tools_comment_icon))
        val comments = host.router!!.childFragmentManager.fragments.filterIsInstance<CommentsDialogFragment>().single()
        val thread = comments.requireView().findViewById<CommentsThreadView>(R.id.bottom_comments)
        AppStart.waitFor { AppStart.find(thread, "Who pays for the dredging?") != null }
        assertNotNull(AppStart.find(thread, "About time the harbour got its share."))
        // the reply, under its comment, names whom it answers
        assertNotNull(AppStart.find(thread, "@harbourwatch The share is smaller than it looks."))
        assertTrue(server.requestTypes.contains("articlecomments/GetArticleThread"))

        val queued = { type: Int -> SqlQueryHelper.rawQueryWithTiming(
            "select action_on_item, action_data from offline_actions where service_id=? and action_type=?",
            arrayOf(service.serviceId.toString(), type.toString())
        )!!.use { c -> List(c.count) { c.moveToNext(); c.getString(0) + " " + c.getString(1) } } }
        AppStart.click(thread.findViewById(R.id.add_comment))
        val form = thread.findViewById<View>(R.id.add_comment_view)
        AppStart.waitFor { form.isShown }
        val text = form.findViewById<EditText>(R.id.comment_text)
        text.setText("   ")
        AppStart.click(form.findViewById(R.id.post_comment))
        assertEquals(emptyList<String>(), queued(4))
        text.setText("A fair price for a working harbour.")
        AppStart.click(form.findViewById(R.id.post_comment))
        AppStart.waitFor { text.text.isEmpty() }
        AppStart.waitFor { AppStart.find(thread, "A fair price for a working harbour.") != null }
        assertEquals(1, queued(4).size)
        assertTrue(queued(4).single(), queued(4).single().startsWith(contentserver.Comments.DISCUSSED_ARTICLE + " "))

        // the first comment (2 likes) is liked once more
        val row = rowOf(thread, "About time the harbour got its share.")!!
        assertEquals("Like (2)", row.findViewById<TextView>(R.id.vote_up_count).text.toString())
        AppStart.click(row.findViewById<View>(R.id.vote_up).parent as View)
        val likes = { rowOf(thread, "About time the harbour got its share.")?.findViewById<TextView>(R.id.vote_up_count)?.text.toString() }
        AppStart.waitFor { likes() == "Like (3)" }
        assertEquals(1, queued(1).size)
        assertTrue(queued(1).single(), queued(1).single().contains("\"vote\":1"))
    }

    /**
     * A comment with a picture in its text (one the server can no longer give) is shown in its
     * article's thread with its words, beside the others.
     */
    @Test
    fun aCommentWithAPictureInItsTextIsShown() = AppStart.withMain { host, server ->
        server.accounts.create("ann@example.com", "secret1", "Ann", "Reader")
        AppStart.signIn(host, "ann@example.com", "secret1")
        val posts = server.comments.thread(contentserver.Comments.DISCUSSED_ARTICLE, "Council passes the harbour budget", "d001")
        server.comments.post(posts, "0", "The new quay, as drawn: <img src=\"http://${server.host}/photos/quay-plan.jpg\">",
            "harbourwatch", 200001, System.currentTimeMillis())
        val article = Article().apply {
            fallbackName = contentserver.Comments.DISCUSSED_ARTICLE
            issue = Issue("d001", "The Morning Courier")
        }
        AppComponent3.current().libraryCache().showComments(host, article, null, false, null)
        AppStart.idle()
        val comments = host.router!!.childFragmentManager.fragments.filterIsInstance<CommentsDialogFragment>().single()
        val thread = comments.requireView().findViewById<CommentsThreadView>(R.id.bottom_comments)
        AppStart.waitFor { AppStart.find(thread, "Who pays for the dredging?") != null }
        AppStart.waitFor { AppStart.texts(thread).any { it.startsWith("The new quay, as drawn:") } }
    }

    /** The innermost view holding the text and a vote bar: the comment's row. */
    private fun rowOf(view: View, text: String): View? {
        if (view is android.view.ViewGroup) {
            if (view.findViewById<View>(R.id.vote_up_count) != null && AppStart.find(view, text) != null &&
                (0 until view.childCount).none { rowOf(view.getChildAt(it), text) != null }) return view
            for (i in 0 until view.childCount) rowOf(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }
}
