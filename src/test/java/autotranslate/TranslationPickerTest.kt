package autotranslate

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.bookmarks.TranslationLanguagePicker
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import contentserver.IssueLayouts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
// A sandbox of its own (AppStart)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TranslationPickerTest {

    /**
     * An issue's article (its language, the issue's: English) translated from its more menu: the
     * picker lists the languages the server's client configuration translates English into; French
     * picked is kept as the last language used (listed first next time), and the article view asks
     * the server for the article in French and shows it in place, saying it is translated into
     * French (the stand-in's translation: each text marked "[fr]"). The picker then offers the
     * original back, and the original text comes back with it.
     */
    @Test
    fun theArticleIsTranslatedIntoThePickedLanguage() = ReaderHost.withOpenArticle("d002", IssueLayouts.headline(1, 1)) { server, _, article ->
        assertEquals("en", article.article!!.subtitle)

        val picker = openPicker(article)
        assertEquals(listOf("French", "German"), languages(picker))
        assertTrue(server.requestTypes.contains("v1/clientconfig"))

        pick(picker, "French")
        val settings = AppComponent3.current().userSettings.sharedPreferences
        assertEquals("fr", settings.getString("last_used_translation_lang", null))

        val view = article.articleView!!
        val notice = view.findViewById<TextView>(R.id.tv_translated_into)!!
        AppStart.waitFor { notice.visibility == View.VISIBLE }
        assertEquals("Translated into French", notice.text.toString())
        assertTrue(server.requestTypes.contains("articles/GetItems"))
        val shown = ReaderHost.collect(view, TextView::class.java).map { it.text.toString() }
        val page = IssueLayouts.paragraphs(1, 1).map { "[fr] $it" }
        assertTrue(shown.toString(), shown.containsAll(listOf("[fr] " + IssueLayouts.headline(1, 1)) + page))
        assertEquals("en", view.article.subtitle)

        // Translated, the picker offers the original back, first; picked, the original text is shown again.
        val again = openPicker(article)
        assertEquals(listOf("English (show original)", "French", "German"), languages(again))
        pick(again, "English (show original)")
        AppStart.waitFor { ReaderHost.collect(view, TextView::class.java).map { it.text.toString() }.containsAll(IssueLayouts.paragraphs(1, 1).toList()) }
    }

    /**
     * A translation the server can't give (it is down when French is picked): the article view
     * says there is no connection and keeps the original text, with no translation notice; asked
     * again once the server is back, the failure kept for French does not stop it: it is shown.
     */
    @Test
    fun aFailedTranslationKeepsTheTextAndIsAskedAgain() = ReaderHost.withOpenArticle("d002", IssueLayouts.headline(1, 1)) { server, _, article ->
        val picker = openPicker(article)
        server.setAvailable(false)
        pick(picker, "French")
        val view = article.articleView!!
        AppStart.waitFor { "No connection." in AppStart.texts(ShadowDialog.getLatestDialog().window!!.decorView) }
        val notice = view.findViewById<TextView>(R.id.tv_translated_into)!!
        assertEquals(View.GONE, notice.visibility)
        val original = IssueLayouts.paragraphs(1, 1).toList()
        assertTrue(ReaderHost.collect(view, TextView::class.java).map { it.text.toString() }.containsAll(original))
        ShadowDialog.getLatestDialog().dismiss()

        server.setAvailable(true)
        pick(openPicker(article), "French")
        AppStart.waitFor { notice.visibility == View.VISIBLE }
        assertTrue(ReaderHost.collect(view, TextView::class.java).map { it.text.toString() }.containsAll(original.map { "[fr] $it" }))
    }

    /** The article's more menu → Translate: the language picker, once it lists the languages. */
    private fun openPicker(article: app.article.ArticleFragment): ListView {
        AppStart.click(article.requireView().findViewById<View>(R.id.tools_more_icon)!!)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        AppStart.click(AppStart.find(menu.contentView, "Translate")!!)
        AppStart.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.adapter != null }
        return (ShadowDialog.getLatestDialog() as AlertDialog).listView
    }

    private fun languages(picker: ListView) = (0 until picker.adapter.count).map { picker.adapter.getItem(it).toString() }

    private fun pick(picker: ListView, language: String) {
        val at = languages(picker).indexOf(language)
        picker.performItemClick(picker.adapter.getView(at, null, picker), at, at.toLong())
        AppStart.idle()
    }
}
