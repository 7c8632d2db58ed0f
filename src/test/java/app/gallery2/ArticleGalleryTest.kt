/*
 * Opens an article of the d002 issue in the reader and taps its main image. It checks the
 * full-screen gallery dialog that opens: a single image, its caption and data shown, and the
 * server asked for the image at the gallery's own size. A separate test inflates TouchImageView
 * with an android:src attribute and expects a drawable to be set.
 */
package app.gallery2

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.reading.simple.ArticleGallery
import com.evsanor.pressreader.android.view.TouchImageView
import contentserver.IssueLayouts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/**
 * An article's image gallery: a tap on the article's image opens its images full screen, on the
 * one tapped, with its caption, and loads the picture at the gallery's size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ArticleGalleryTest {

    @Test
    fun tapOnTheArticleImageOpensTheGallery() = ReaderHost.withOpenArticle("d002", IssueLayouts.headline(1, 1)) { server, reader, article ->
        val item = reader.issue!!
        val page = ReaderHost.articleView(article)
        AppStart.click(page.findViewById<ImageView>(R.id.article_main_image)!!)

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The gallery is the first child of the dialog's content frame; the cast fails the test if
        // the dialog shows anything else there.
        val gallery = dialog.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ArticleGallery
        assertEquals(1, gallery.adapter!!.count)
        val shown = gallery.getChildAt(0)
        assertEquals("A view of the council", shown.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.dataLayout)!!.visibility)
        val image = shown.findViewById<ImageView>(R.id.image)!!
        // The picture loads asynchronously, so the test waits for a BitmapDrawable before it looks
        // at the server's thumbnail queries.
        AppStart.waitFor { image.drawable is BitmapDrawable }
        // The gallery asks for the image at its own size (the article asked at the text's width).
        val guid = UUID.nameUUIDFromBytes((IssueLayouts.articleId(item.getIssueId()!!, 1, 1) + "/image").toByteArray())
        assertTrue(server.thumbnailQueries.toString(),
            "regionguid=$guid&file=${item.getIssueId()}&width=${ArticleGallery.getImageSize(gallery)}" in server.thumbnailQueries)
        // Dismissing the dialog keeps it from staying open after the test.
        dialog.dismiss()
    }

    @Test
    fun galleryImageViewInflatedWithAnImageShowsIt() {
        // The attribute set carries android:src pointing at a framework drawable, so the
        // constructor has an image to load from its attributes.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@android:drawable/btn_star").build()
        assertNotNull(TouchImageView(RuntimeEnvironment.getApplication(), attrs).drawable)
    }
}
