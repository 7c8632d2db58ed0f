package app.article3

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import app.article.ArticleFragment
import app.bookmarks.EditBookmarkDialog
import app.devicemanagement.DeviceManagementFragment
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.google.android.material.textfield.TextInputLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/**
 * The actions of the article's toolbar, for a reader signed in to an account: share opens the
 * system's share sheet with the article's link; bookmark opens the bookmarks dialog, where a new
 * collection is made on the server and the article saved in it. Without an account share asks
 * to sign in, and offline it tells of the connection.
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

    @Test
    fun bookmarkSavesTheArticleInANewCollection() = withArticle { server, _, article, id ->
        val account = server.accounts.byActivation(AppComponent3.current().serviceManager.getCurrentService()!!.activationNumber)!!
        fun saved(name: String) = server.collections.collections("u" + account.accountNumber).values.filter { it.name == name }.flatMap { it.articleIds }
        AppStart.click(article.requireView().findViewById<View>(R.id.tools_bookmark_icon)!!)
        val dialog = ShadowDialog.getLatestDialog() as EditBookmarkDialog
        AppStart.waitFor { dialog.findViewById<View>(R.id.bookmarks_container)!!.isShown }
        // The new collection's name (the dialog's name field, which nothing in this build shows) and its save button.
        dialog.findViewById<TextInputLayout>(R.id.label_name)!!.editText!!.setText("Weekend")
        AppStart.click(dialog.findViewById<View>(R.id.create_label_button)!!)
        // The list (laid out at the screen's size) shows the new collection; a tap on it selects it.
        val window = dialog.window!!.decorView
        fun laidOut(): View {
            val metrics = window.resources.displayMetrics
            window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST))
            window.layout(0, 0, window.measuredWidth, window.measuredHeight)
            return window
        }
        AppStart.waitFor { AppStart.find(laidOut(), "Weekend") != null }
        AppStart.click(AppStart.find(window, "Weekend")!!)
        AppStart.click(dialog.findViewById<View>(R.id.dialog_done)!!)
        AppStart.waitFor { id in saved("Weekend") }
        assertTrue(server.requestTypes.contains("v1/articles/$id/collections/"))
    }

    /**
     * Sharing needs an account and a connection: on the device's own account a tap on share opens
     * the sign-in screen (and shares nothing); offline it tells of the connection.
     */
    @Test
    fun shareAsksToSignInAndNeedsAConnection() = ReaderHost.withServer { server ->
        val item = ReaderHost.syncLibrary(server, "d002")
        AppStart.waitFor { (item.state.get() and 8) != 0 }
        val reader = ReaderHost.openInReader(item)
        val article = ReaderHost.openArticle(reader, IssueLayouts.headline(1, 1))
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
        AppStart.withDownloadService {
            AppStart.withMain { main, server ->
                server.accounts.create(EMAIL, "secret1", "Ann", "Reader")
                AppStart.signIn(main, EMAIL, "secret1")
                shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
                val item = ReaderHost.syncLibrary(server, "d002", signedIn = true)
                AppStart.waitFor { (item.state.get() and 8) != 0 }
                val reader = ReaderHost.openInReader(item)
                val article = ReaderHost.openArticle(reader, IssueLayouts.headline(1, 1))
                block(server, reader, article, IssueLayouts.articleId(item.getIssueId()!!, 1, 1))
            }
        }

    private companion object {
        const val EMAIL = "ann@example.com"
    }
}
