package app.article3

import android.text.Selection
import android.view.View
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleDialog
import contentserver.IssueLayouts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Copy, from an opened article's more menu: the copy screen shows the article's headline, the
 * issue's title, the byline and the article's text, and Select all selects all of it for the
 * system's copy; back closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ArticleCopyTest {

    @Test
    fun copyShowsTheArticlesTextToSelect() = ReaderHost.withOpenArticle("d002", IssueLayouts.headline(1, 1)) { _, reader, article ->
        AppStart.click(article.requireView().findViewById<View>(R.id.tools_more_icon)!!)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        AppStart.click(AppStart.find(menu.contentView, reader.getString(R.string.menu_copy))!!)

        val dialog = ShadowDialog.getLatestDialog() as CopyArticleDialog
        assertTrue(dialog.isShowing)
        val root = dialog.window!!.decorView
        // The text is built at the screen's first layout (Robolectric lays out nothing by itself).
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        AppStart.idle()
        val content = root.findViewById<TextView>(R.id.content)!!
        val text = content.text.toString()
        assertTrue(text, text.startsWith(IssueLayouts.headline(1, 1) + "\n\n"))
        assertTrue(text, text.contains("City Ledger") && text.contains("By Staff Reporter"))
        for (paragraph in IssueLayouts.paragraphs(1, 1)) assertTrue(text, text.contains("\t\t" + paragraph + "\n"))

        AppStart.click(root.findViewById<View>(R.id.select_all)!!)
        assertEquals(0, Selection.getSelectionStart(content.text))
        assertEquals(content.text.length, Selection.getSelectionEnd(content.text))
        AppStart.click(root.findViewById<View>(R.id.dialog_back)!!)
        assertTrue(!dialog.isShowing)
    }
}
