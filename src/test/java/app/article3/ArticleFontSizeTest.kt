package app.article3

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import contentserver.IssueLayouts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Text size, from an opened article's tools: the font button's sheet; A+ makes the text a step
 * larger (kept as the reader's setting) and the shown article's paragraphs grow by that step.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ArticleFontSizeTest {

    @Test
    fun aPlusEnlargesTheArticlesText() = ReaderHost.withOpenArticle("d002", IssueLayouts.headline(1, 1)) { _, reader, article ->
        val view = ReaderHost.articleView(article)
        val first = IssueLayouts.paragraphs(1, 1).first()
        fun paragraph() = ReaderHost.collect(view, TextView::class.java).first { it.text.toString() == first }
        val before = paragraph().textSize
        AppStart.click(article.requireView().findViewById<View>(R.id.tools_font_icon)!!)
        val sheet = ShadowDialog.getLatestDialog()
        val bar = ReaderHost.collect(sheet.window!!.decorView, SeekBar::class.java).single()
        // The bar spans the reader's scale, -3..+3.
        assertEquals(6, bar.max)
        val middle = (bar.max + 1) / 2
        assertEquals(middle, bar.progress)

        AppStart.click(sheet.window!!.decorView.findViewById<View>(R.id.am_font_increase)!!)
        assertEquals(1, AppComponent3.current().userSettings.textViewScaleNative)
        assertEquals(middle + 1, bar.progress)
        // One step: the build's text scaling step, in sp.
        val step = AppComponent3.current().appConfiguration.readingSettings.textScalingStep * reader.resources.displayMetrics.scaledDensity
        AppStart.waitFor { paragraph().textSize > before }
        assertEquals(before + step, paragraph().textSize, 0.01f)
    }
}
