package app.comments4

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.article2.Article
import app.article2.Issue
import app.authorization.AuthorizationFragment
import app.db.SqlQueryHelper
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import org.junit.Assert.assertEquals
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
    fun aCommentPostedOfflineIsQueuedForTheArticle() = AppStart.withRouter { host, server ->
        server.accounts.create("ann@example.com", "secret1", "Ann", "Reader")
        val router = host.router
        AppComponent3.current().router().showAuthorization(router, Bundle().apply { putBoolean("is_skipping_to_email_login", true) })
        AppStart.idle()
        val signIn = router.childFragmentManager.fragments.filterIsInstance<AuthorizationFragment>().single().requireView()
        signIn.findViewById<EditText>(R.id.authorization_user_name_edit).setText("ann@example.com")
        signIn.findViewById<EditText>(R.id.authorization_password_edit).setText("secret1")
        signIn.findViewById<View>(R.id.authorization_btn_authorize).performClick()
        // Signed in, and the sign-in screen has closed (it closes the screen on top of its router).
        AppStart.waitFor {
            AppComponent3.current().serviceManager.getCurrentService()?.isRegisteredUser == true &&
                router.childFragmentManager.fragments.none { it is AuthorizationFragment }
        }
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
}
