/*
 * Checks that choosing Page view from an open article's more menu starts NewspaperView on that
 * article. The test opens issue d002 on its first article and waits for the issue to finish
 * downloading. It then clicks the menu entry, polls until an activity start is seen, and checks
 * the intent's target class and its article_id extra.
 */
package app.article3

import android.content.Intent
import android.view.View
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import contentserver.IssueLayouts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Page view, from an opened article's more menu: the issue, downloaded, opens in the page view on
 * that article (the reader started with the article's id).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ArticlePageViewTest {

    @Test
    fun pageViewOpensTheIssueOnTheArticle() = ReaderHost.withOpenArticle("d002", IssueLayouts.headline(1, 1)) { _, reader, article ->
        val item = reader.issue!!
        // The menu is only used once the issue reports complete; waitFor is given a limit of
        // 90_000 because the whole issue must download first.
        AppStart.waitFor(90_000) { item.isComplete }
        AppStart.click(article.requireView().findViewById<View>(R.id.tools_more_icon)!!)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        AppStart.click(AppStart.find(menu.contentView, reader.getString(R.string.page_view))!!)
        var started: Intent? = null
        AppStart.waitFor {
            // nextStartedActivity removes each intent it returns, so the elvis keeps an intent
            // found on an earlier poll rather than resetting it to null.
            started = shadowOf(reader).nextStartedActivity ?: started
            started != null
        }
        assertEquals(NewspaperView::class.java.name, started!!.component!!.className)
        // The expected id is built from the issue's id with page 1 and article 1, the same pair
        // whose headline opened the article.
        assertEquals(IssueLayouts.articleId(item.getIssueId()!!, 1, 1), started!!.getStringExtra("article_id"))
    }
}
