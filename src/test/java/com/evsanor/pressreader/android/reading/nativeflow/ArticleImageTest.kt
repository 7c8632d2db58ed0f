package com.evsanor.pressreader.android.reading.nativeflow

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import contentserver.IssueLayouts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

/**
 * An article's image: the issue's layout archive names one image per article (its region guid);
 * the opened article asks the image server for it at the view's width and shows the picture.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ArticleImageTest {

    @Test
    fun openedArticleLoadsTheImageItsLayoutNames() = ReaderHost.withOpenArticle("d002", IssueLayouts.headline(1, 1)) { server, reader, article ->
        val item = reader.issue!!
        val page = ReaderHost.articleView(article)
        val image = page.findViewById<ImageView>(R.id.article_main_image)!!
        AppStart.waitFor { image.drawable is BitmapDrawable }
        val guid = UUID.nameUUIDFromBytes((IssueLayouts.articleId(item.getIssueId()!!, 1, 1) + "/image").toByteArray())
        assertTrue(server.thumbnailQueries.toString(),
            server.thumbnailQueries.any { it.startsWith("regionguid=$guid&file=${item.getIssueId()}&width=") })
    }
}
