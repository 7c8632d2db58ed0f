package speech.playback

import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.media.MediaBrowserServiceCompat
import app.di.AppComponent3
import app.radio3.RadioFragment
import app.sections.SystemMediaSessions
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.radio.v2.service.RadioService
import contentserver.IssueLayouts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import androidx.appcompat.app.AlertDialog
import java.util.Locale

/**
 * Text to speech from an article: with reading by the device's voice on (Settings → text to
 * speech), the article's Listen (in its More menu on a phone) opens the radio on the reading flow's
 * articles; the screen's command reaches the app's radio service through the media session, and
 * the service's player is the device's text-to-speech engine, set to the articles' language once
 * the engine is ready; without a voice for that language, the radio asks to download it. The screen gets the service's source of the articles; the source, ready, asks for its first
 * track, the article Listen was picked on, which the engine reads aloud, headline first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class TextToSpeechTest {

    /**
     * The app started on Wi-Fi with reading by the device's voice on (Settings → text to speech),
     * the radio service made as the system makes it when the radio screen binds to it, the issue of
     * d002 open on its first article, whose Listen (in its More menu) opens the radio: [block] gets
     * the radio screen once it is connected, and the device's engine the service made.
     */
    private fun listenOnAnArticle(voices: List<Locale>, block: (() -> RadioFragment, ShadowTextToSpeech) -> Unit) = SystemMediaSessions.serve {
        var held = emptyMap<String, String>()
        AppStart.withMain(serve = { server -> ReaderHost.onWifi(); held = ReaderHost.holdBack(server, "d002") }) { _, server ->
            val prefs = AppComponent3.current().userSettings.prefs
            prefs.edit().putBoolean("use_local_tts", true).commit()
            voices.forEach { ShadowTextToSpeech.addLanguageAvailability(it) }
            val application = RuntimeEnvironment.getApplication()
            val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setClassName(application, RadioService::class.java.name)
            val radio = Robolectric.buildService(RadioService::class.java, intent).create()
            shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, radio.get().onBind(intent))
            try {
                val item = ReaderHost.syncLibraryOnceCataloged(server, held)
                val reader = ReaderHost.openWithLayout(item)
                val article = ReaderHost.openArticle(reader, IssueLayouts.headline(1, 1))
                AppStart.click(article.requireView().findViewById<View>(R.id.tools_more_icon)!!)
                val menu = shadowOf(application).latestPopupWindow
                AppStart.click(AppStart.find(menu.contentView, "Listen")!!)

                fun screen() = reader.routerFragment!!.getChildFragments().filterIsInstance<RadioFragment>().lastOrNull()
                AppStart.waitFor { screen()?.viewModel?.serviceConnection?.connected?.value == true }
                // The service, on the screen's command, reads with the device's engine.
                AppStart.waitFor { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
                block({ screen()!! }, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()))
            } finally {
                prefs.edit().remove("use_local_tts").commit()
                radio.destroy()
                AppStart.idle()
            }
        }
    }

    @Test
    fun listenOnAnArticleReadsTheFlowWithTheDevicesVoice() = listenOnAnArticle(listOf(Locale.ENGLISH)) { screen, tts ->
        assertTrue(screen().requireView().isShown)
        assertTrue(screen().args.containsKey("shared_object_key"))
        // The service hands the screen its source of the flow's articles, through the app's event bus.
        AppStart.waitFor { (screen().viewModel.dataProvider as? app.feed2.ArticleFeed)?.items?.isNotEmpty() == true }
        val feed = screen().viewModel.dataProvider as app.feed2.ArticleFeed
        assertTrue(feed.items.any { it.title == IssueLayouts.headline(1, 1) })
        // The source, ready, asks for its first track: the article Listen was picked on.
        AppStart.waitFor { screen().viewModel.currentArticle != null }
        val first = feed.items.single { it.title == IssueLayouts.headline(1, 1) }
        assertEquals(first, screen().viewModel.currentArticle)
        // The engine, bound, says it is ready; the player sets it to the articles' language.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        AppStart.idle()
        assertEquals(Locale("en"), tts.currentLanguage)
        assertFalse(tts.isShutdown)
        // It reads the track: an article's opening silence (which the device's engine ends), then its headline.
        tts.utteranceProgressListener.onDone(first.articleId)
        AppStart.idle()
        assertEquals(first.article!!.getHeadline(true)!!.text, tts.spokenTextList.firstOrNull())
        // Read to its end (the engine speaks each sentence; the device's engine ends each
        // pause), the article gives way to the flow's next one, headline first.
        val next = feed.items[feed.items.indexOf(first) + 1]
        val nextHeadline = next.article!!.getHeadline(true)!!.text
        var pauses = 0
        while (nextHeadline !in tts.spokenTextList && pauses++ < 300) {
            tts.utteranceProgressListener.onDone(first.articleId)
            AppStart.idle()
        }
        assertEquals(nextHeadline, tts.lastSpokenText)
        assertEquals(next, screen().viewModel.currentArticle)
    }

    /** A device without a voice for the articles' language: nothing is read, and the radio asks to download the voice. */
    @Test
    fun withoutTheArticlesVoiceTheRadioAsksToDownloadIt() = listenOnAnArticle(emptyList()) { screen, tts ->
        AppStart.waitFor { screen().viewModel.currentArticle != null }
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        AppStart.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppStart.texts(dialog.window!!.decorView).toString(), screen().getString(R.string.tts_language_not_installed) in AppStart.texts(dialog.window!!.decorView))
        assertTrue(tts.isShutdown)
        assertTrue(tts.spokenTextList.isEmpty())
    }
}
