package app.bookmarks

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import contentserver.IssueLayouts
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
// A sandbox of its own (AppStart)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookmarkTest {

    /**
     * An article bookmarked from its tools block: the bookmark dialog lists the reader's
     * collections (the read-later list), the reader ticks Read later and saves; the server keeps
     * the article in the reader's read-later list, and the dialog opened again lists it there.
     * Unticked there, the dialog's button deletes it from the reader's collections. The bookmark
     * button shows the outline (Save) while the article is in none, the filled one (Saved) once saved.
     */
    @Test
    fun anArticleIsSavedToReadLater() = ReaderHost.withOpenArticle("d002", IssueLayouts.headline(1, 1)) { server, _, article ->
        val articleId = article.article!!.rootName
        val bookmark = article.requireView().findViewById<ImageView>(R.id.tools_bookmark_icon)!!
        assertEquals(R.drawable.ic_bookmark, shadowOf(bookmark.drawable).createdFromResId)

        val dialog = openBookmarks(article.requireView())
        AppStart.click(AppStart.find(dialog.window!!.decorView, "Read later")!!)
        AppStart.click(dialog.findViewById<View>(R.id.dialog_done)!!)
        AppStart.waitFor { !dialog.isShowing }
        val profile = server.collections.readerProfile(AppComponent3.current().serviceManager.getCurrentService()!!.activationNumber)
        assertEquals(listOf(articleId), server.collections.collections(profile).getValue("readlater").articleIds)
        // the article's collections asked when shown, put, and asked again once saved
        AppStart.waitFor { server.requestTypes.count { it == "v1/articles/$articleId/collections/" } == 3 }
        AppStart.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the bar's layout animation ends
            shadowOf(bookmark.drawable).createdFromResId == R.drawable.ic_bookmark_filled
        }

        val again = openBookmarks(article.requireView())
        val row = rowOf(AppStart.find(again.window!!.decorView, "Read later")!!)
        assertEquals("1", row.findViewById<TextView>(R.id.label_count)!!.text.toString())
        assertTrue(row.findViewById<CheckBox>(R.id.label_checkbox)!!.isChecked)

        // Read later unticked, the dialog's button deletes: the server's list no longer holds it.
        AppStart.click(row)
        val done = again.findViewById<TextView>(R.id.dialog_done)!!
        assertEquals("Delete", done.text.toString())
        AppStart.click(done)
        AppStart.waitFor { !again.isShowing }
        AppStart.waitFor { server.collections.collections(profile).getValue("readlater").articleIds.isEmpty() }
        AppStart.waitFor { !article.article!!.isBookmarked() }
    }

    /** The tools block's bookmark button tapped: the bookmark dialog, once its collections are listed. */
    private fun openBookmarks(view: View): EditBookmarkDialog {
        view.findViewById<View>(R.id.tools_bookmark_icon)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as EditBookmarkDialog
        AppStart.waitFor { AppStart.find(dialog.window!!.decorView, "Read later") != null }
        return dialog
    }

    private fun rowOf(view: View): View {
        var row = view
        while (row.findViewById<View>(R.id.label_checkbox) == null) row = row.parent as View
        return row
    }
}
