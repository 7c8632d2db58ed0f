/*
 * Feeds a latest-issues reply, as an XmlNode, to CatalogWrapperFunction and checks the Single it
 * returns. The result is a list holding one Newspaper for each cid that has a parseable date. The
 * kept title has its cid lower-cased, and the reply's activation time, sound flag, issue version,
 * page size and expunge id are read into its fields.
 */
package app.catalog

import android.app.Application
import com.evsanor.pressreader.android.core.catalog.Newspaper
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import xml.XmlNode
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LatestIssuesTest {

    @Test
    fun theLatestIssuesReplyUpdatesEachDatedTitle() {
        // The reply of the server's issue info request, as the catalog updater hands it on.
        val reply = XmlNode().apply {
            parse(
                """<reply><cids>
                     <cid cid="9NYT" date="2026-12-01" activated="2026-12-01 05:30:00" sound-disabled="1"
                          issue-version="4" width="1200" height="1800" expunge-id="x7"/>
                     <cid cid="1lmd" date=""/>
                     <cid cid="2abc" date="not a date"/>
                   </cids></reply>"""
            )
        }
        // The result of apply is cast to Single, and the type of each list element is checked by
        // the casts below.
        val single = CatalogWrapperFunction().apply(reply) as Single<*>
        val titles = single.blockingGet() as List<*>

        // Titles without a (valid) date are left out.
        val title = titles.single() as Newspaper
        // The reply's "9NYT" is stored as "9nyt".
        assertEquals("9nyt", title.cid)
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-01"), title.latestIssueDate)
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2026-12-01 05:30:00"), title.activationDate)
        // The attribute sound-disabled="1" is read into radioDisabled.
        assertEquals(1, title.radioDisabled)
        assertEquals(4, title.issueVersion)
        assertEquals(1200, title.pageWidth)
        assertEquals(1800, title.pageHeight)
        assertEquals("x7", title.expungeVersion)
    }
}
