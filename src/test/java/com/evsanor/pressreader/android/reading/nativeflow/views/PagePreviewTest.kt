package com.evsanor.pressreader.android.reading.nativeflow.views

import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import contentserver.IssueLayouts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The page preview: beside an article opened from the text view (one on page 2), the reader shows
 * the preview of the article's page, a picture from the issue's thumbnail server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PagePreviewTest {

    @Test
    fun openedArticleShowsItsPage() = ReaderHost.withServer { server ->
        val item = ReaderHost.syncLibrary(server, "d002")
        // The issue downloaded whole: each part the download brings in later has the open reader
        // set its page again, under the text view and its list.
        AppStart.waitFor(90_000) { item.isComplete }
        val reader = ReaderHost.openWithLayout(item)
        val article = ReaderHost.openArticle(reader, IssueLayouts.headline(2, 0))
        val preview = article.requireView().findViewById<AnimatedPagePreview>(R.id.page_preview)!!
        assertEquals(2, article.article!!.photoFallback!!.pageIndex)
        AppStart.waitFor { preview.pageImage.drawable is BitmapDrawable }
        assertEquals(View.VISIBLE, preview.visibility)
        assertTrue(preview.pageUrl, preview.pageUrl!!.startsWith("http://${server.host}/thumbnails?cid=d002&"))
    }
}
