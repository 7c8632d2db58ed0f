package app.article3

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import app.article.ArticleFragment
import app.devicemanagement.DeviceManagementFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import contentserver.ContentServer
import contentserver.IssueLayouts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/**
 * The actions of the article's toolbar, for a reader signed in to an account: share opens the
 * system's share sheet with the article's link (bookmark: app.bookmarks.BookmarkTest). Without
 * an account share asks to sign in, and offline it tells of the connection.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ArticleActionsTest {

    @Test
    fun shareOpensTheShareSheetWithTheArticleLink() = withArticle { server, reader, article, id ->
        AppStart.click(article.requireView().findViewById<View>(R.id.tools_share_icon)!!)
        var started: Intent? = null
        AppStart.waitFor {
            shadowOf(reader).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.let { started = it }
            started != null
        }
        val text = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("City Ledger "))
        assertTrue(text, text.endsWith(IssueLayouts.headline(1, 1) + "\n\nhttp://${server.host}/a/$id"))
        assertTrue(server.requestTypes.contains("v1/articles/$id/directlink/"))
    }

    /**
     * Sharing needs an account and a connection: on the device's own account a tap on share opens
     * the sign-in screen (and shares nothing); offline it tells of the connection.
     */
    @Test
    fun shareAsksToSignInAndNeedsAConnection() = ReaderHost.withOpenArticle("d002", IssueLayouts.headline(1, 1)) { server, reader, article ->
        val share = article.requireView().findViewById<View>(R.id.tools_share_icon)!!
        AppStart.click(share)
        assertTrue(reader.routerFragment!!.childFragmentManager.fragments.any { it is DeviceManagementFragment })
        assertTrue(server.requestTypes.none { it.endsWith("/directlink/") })
        assertNull(shadowOf(reader).nextStartedActivity)

        shadowOf(reader.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        AppStart.click(share)
        assertEquals(reader.getString(R.string.error_problem_internet_connection), ShadowToast.getTextOfLatestToast())
    }

    /**
     * The app started, the reader signed in (More → Sign in), the account's library synced, its
     * issue opened in the reader and, from the text view, the page's second article; then [block].
     */
    private fun withArticle(block: (ContentServer, NewspaperView, ArticleFragment, String) -> Unit) =
        AppStart.withMain { main, server ->
            server.accounts.create(EMAIL, "secret1", "Ann", "Reader")
            AppStart.signIn(main, EMAIL, "secret1")
            shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            val item = ReaderHost.syncLibrary(server, "d002", signedIn = true)
            val reader = ReaderHost.openWithLayout(item)
            val article = ReaderHost.openArticle(reader, IssueLayouts.headline(1, 1))
            block(server, reader, article, IssueLayouts.articleId(item.getIssueId()!!, 1, 1))
        }

    private companion object {
        const val EMAIL = "ann@example.com"
    }
}
