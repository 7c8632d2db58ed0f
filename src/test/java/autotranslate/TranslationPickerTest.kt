package autotranslate

import android.view.View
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
     * picked is kept as the last language used (listed first next time).
     */
    @Test
    fun theArticlesTranslationLanguageIsPicked() = AppStart.withMain { _, server ->
        AppStart.withDownloadService {
            ReaderHost.onWifi()
            val item = ReaderHost.syncLibrary(server, "d002")
            val reader = ReaderHost.openWithLayout(item)
            val article = ReaderHost.openArticle(reader, IssueLayouts.headline(1, 1))
            assertEquals("en", article.article!!.subtitle)

            AppStart.click(article.requireView().findViewById<View>(R.id.tools_more_icon)!!)
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            AppStart.click(AppStart.find(menu.contentView, "Translate")!!)
            AppStart.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.adapter != null }
            val picker = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            val languages = (0 until picker.adapter.count).map { picker.adapter.getItem(it).toString() }
            assertEquals(listOf("French", "German"), languages)
            assertTrue(server.requestTypes.contains("v1/clientconfig"))

            val french = languages.indexOf("French")
            picker.performItemClick(picker.adapter.getView(french, null, picker), french, french.toLong())
            AppStart.idle()
            val settings = AppComponent3.current().userSettings.sharedPreferences
            assertEquals("fr", settings.getString("last_used_translation_lang", null))
            reader.finish()
            AppStart.idle()
        }
    }
}
