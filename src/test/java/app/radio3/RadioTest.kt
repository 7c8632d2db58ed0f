package app.radio3

import android.content.Intent
import android.media.AudioManager
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.media.MediaBrowserServiceCompat
import app.di.AppComponent3
import app.sections.SystemMediaSessions
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.radio.v2.service.RadioService
import contentserver.ContentServer
import library.MyLibraryItem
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import android.widget.ViewSwitcher
import contentserver.IssueLayouts
import java.util.Locale

/**
 * Radio, an issue read aloud: in the reader, an issue whose language can be read aloud (the
 * catalog says so) offers the listen button; a tap opens the radio screen on the issue, which
 * connects to the app's radio service and hands it the issue to read; the service reads it with the
 * device's voice (Settings → text to speech), headline first, or by default plays the articles'
 * recorded readings from the server's radio of the issue.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RadioTest {

    /**
     * The app started on Wi-Fi, its catalog loaded and the account's issue of d002 then in the library,
     * the radio service made as the system makes it when the radio screen binds to it: the issue
     * open in the reader is [block]'s.
     */
    private fun withIssueInReader(serve: (ContentServer) -> Unit = {}, block: (NewspaperView, MyLibraryItem) -> Unit) {
        var held = emptyMap<String, String>()
        AppStart.withMain(serve = { server -> ReaderHost.onWifi(); serve(server); held = ReaderHost.holdBack(server, "d002") }) { _, server ->
            val item = ReaderHost.syncLibraryOnceCataloged(server, held)
            // The reader decides once, as the issue opens, whether it can be read aloud: the
            // account's service must be entitled and online by then.
            AppStart.waitFor {
                AppComponent3.current().serviceManager.getServiceByName(item.serviceName)?.let { it.isEntitled && !it.offline } == true
            }
            AppStart.waitFor { (item.state.get() and 8) != 0 }
            val app = RuntimeEnvironment.getApplication()
            val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setClassName(app, RadioService::class.java.name)
            val radio = Robolectric.buildService(RadioService::class.java, intent).create()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, radio.get().onBind(intent))
            val reader = ReaderHost.openInReader(item)
            try {
                block(reader, item)
            } finally {
                leave(reader)
                radio.destroy()
                AppStart.idle()
            }
        }
    }

    @Test
    fun listenInTheReaderOpensTheRadioOnTheIssueAndReadsIt() = SystemMediaSessions.serve { withIssueInReader { reader, item ->
        // Reading by the device's voice is on (Settings → text to speech); the engine has an English voice.
        val prefs = AppComponent3.current().userSettings.prefs
        prefs.edit().putBoolean("use_local_tts", true).commit()
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        try {
            val listen = reader.findViewById<View>(R.id.iv_tools_listen)!!
            AppStart.waitFor { listen.visibility == View.VISIBLE }
            AppStart.click(listen)
            fun screen() = reader.routerFragment!!.getChildFragments().filterIsInstance<RadioFragment>().lastOrNull()
            AppStart.waitFor { screen()?.viewModel?.serviceConnection?.connected?.value == true }
            val radioScreen = screen()!!
            assertTrue(radioScreen.requireView().isShown)
            assertEquals("d002", radioScreen.args.getString("issue_cid"))
            assertEquals(item.getIssueInfo().dateString, radioScreen.args.getString("issue_date"))
            assertEquals(item.serviceName, radioScreen.args.getString("issue_service_name"))
            // The service, with the issue's articles at hand, loads its first track: the engine,
            // ready, ends the article's opening pause (the host's engine plays no silence) and
            // speaks the headline.
            AppStart.waitFor { radioScreen.viewModel.currentArticle != null && ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
            val first = radioScreen.viewModel.currentArticle!!
            val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
            tts.onInitListener.onInit(TextToSpeech.SUCCESS)
            AppStart.idle()
            tts.utteranceProgressListener.onDone(first.articleId)
            AppStart.idle()
            assertEquals(first.article!!.getHeadline(true)!!.text, tts.spokenTextList.firstOrNull())
        } finally {
            prefs.edit().remove("use_local_tts").commit()
        }
    } }

    /**
     * A tap on the reader's listen button with the device's player at hand (each reading it is
     * handed plays: 1 s, no wait to prepare): the radio screen, once its first track plays, and the
     * player playing it.
     */
    private fun listenToRecordedReadings(reader: NewspaperView, open: (View) -> Unit = { AppStart.click(it) }): Pair<RadioFragment, ShadowMediaPlayer> {
        val players = java.util.concurrent.CopyOnWriteArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val listen = reader.findViewById<View>(R.id.iv_tools_listen)!!
        AppStart.waitFor { listen.visibility == View.VISIBLE }
        open(listen)
        AppStart.waitFor { players.any { it.state == ShadowMediaPlayer.State.STARTED } }
        val screen = reader.routerFragment!!.getChildFragments().filterIsInstance<RadioFragment>().last()
        return screen to players.single { it.state == ShadowMediaPlayer.State.STARTED }
    }

    /**
     * By default (no reading by the device's voice) the radio plays the articles' recorded readings:
     * the server's radio of the issue (get-newspaper-radio, asked as the issue opens) gives the
     * tracks; the screen shows the first one's headline while the device's player plays its reading.
     */
    @Test
    fun listenPlaysTheServersRecordedReadingsOfTheIssue() {
        var server: ContentServer? = null
        SystemMediaSessions.serve { withIssueInReader(serve = { server = it }) { reader, _ ->
            val (screen, player) = listenToRecordedReadings(reader)
            val track = screen.viewModel.currentArticle!!
            assertTrue(server!!.requestTypes.contains("get-newspaper-radio"))
            // The reader is at the cover: the radio starts at the next page's first article.
            assertEquals(IssueLayouts.headline(2, 0), track.title)
            assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(track.audioUrl)), player.dataSource)
            val switcher = screen.requireView().findViewById<ViewSwitcher>(R.id.view_switcher)
            AppStart.waitFor { switcher.currentView.findViewById<TextView>(R.id.article_preview_title)?.text?.toString() == track.title }
        } }
    }

    /**
     * The radio screen as drawn while its first track plays: the header shows the issue's title and
     * its date line whole, above the section bar; the play button shows Pause; Next plays the next
     * article; a section picked in the contents plays; Pause pauses it (the button then shows Play);
     * Stop ends the reading and closes the screen.
     */
    @Test
    fun theRadioScreenShowsItsHeaderWholeAndTakesNextPauseAndStop() = SystemMediaSessions.serve { withIssueInReader { reader, _ ->
        val (screen, player) = listenToRecordedReadings(reader)
        val view = screen.requireView()
        val label = view.findViewById<TextView>(R.id.toolbar_label)
        AppStart.waitFor { label.text.isNotEmpty() }
        ReaderHost.laidOut(reader)
        // The title and its date line drawn whole, above the section bar (the article's area).
        val bar = android.graphics.Rect().also { view.findViewById<View>(R.id.touch_area).getGlobalVisibleRect(it) }
        for (line in listOf(view.findViewById<TextView>(R.id.radio_toolbar_title), label)) {
            val drawn = android.graphics.Rect().also { line.getGlobalVisibleRect(it) }
            assertTrue("'${line.text}' cut: $drawn, ${line.layout.height} px high, over $bar", drawn.height() >= line.layout.height && drawn.bottom <= bar.top)
        }
        // The player plays: its button shows Pause.
        val playPause = view.findViewById<ImageView>(R.id.play_pause_button)
        fun shows(icon: Int) = playPause.drawable.constantState == ContextCompat.getDrawable(reader, icon)!!.constantState
        AppStart.waitFor { shows(R.drawable.ic_pause_white_24dp) }
        assertTrue(shows(R.drawable.ic_pause_white_24dp))

        val players = java.util.concurrent.CopyOnWriteArrayList(listOf(player))
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // Next: the page's second article shows, read.
        val switcher = view.findViewById<ViewSwitcher>(R.id.view_switcher)
        fun shown() = switcher.currentView.findViewById<TextView>(R.id.article_preview_title)?.text?.toString()
        AppStart.click(view.findViewById(R.id.next_button))
        AppStart.waitFor { shown() == IssueLayouts.headline(2, 1) && players.any { it.state == ShadowMediaPlayer.State.STARTED } }
        assertEquals(IssueLayouts.headline(2, 1), shown())
        // Contents: a section picked in its menu plays there (the label names the section).
        AppStart.click(view.findViewById(R.id.radio_toolbar_toc))
        val menu = AppStart.popupContent()
        AppStart.click(AppStart.find(menu, "Back")!!)
        AppStart.waitFor { label.text.endsWith(" · Back") }
        // Pause: the reading pauses and the button shows Play.
        AppStart.waitFor { shows(R.drawable.ic_pause_white_24dp) }
        AppStart.click(playPause)
        AppStart.waitFor { shows(R.drawable.ic_play_arrow_white_24dp) && players.none { it.state == ShadowMediaPlayer.State.STARTED } }
        assertTrue(shows(R.drawable.ic_play_arrow_white_24dp))
        // Stop: the reading ends and the screen closes.
        AppStart.click(view.findViewById(R.id.stop_button))
        AppStart.waitFor { !screen.isAdded && players.none { it.state == ShadowMediaPlayer.State.STARTED } }
        assertTrue(reader.routerFragment!!.getChildFragments().none { it is RadioFragment })
        assertTrue(players.none { it.state == ShadowMediaPlayer.State.STARTED })
    } }

    /**
     * A media browser client (a car's head unit) plays an item of the radio's browse tree while the
     * radio plays: the player that played is let go, its audio released, and the item loads; the
     * source that played is let go too, its next track (asked for after the switch) loads nothing
     * into the item's player.
     */
    @Test
    fun anItemPlayedByMediaIdLetsThePlayerAndSourceThatPlayedGo() = SystemMediaSessions.serve { withIssueInReader { reader, item ->
        val (screen, first) = listenToRecordedReadings(reader)
        val old = screen.viewModel.dataProvider!!
        val players = java.util.concurrent.CopyOnWriteArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        screen.viewModel.serviceConnection.controller!!.transportControls
            .playFromMediaId("d002|${item.getIssueInfo().dateString}", null)
        AppStart.waitFor { players.singleOrNull()?.dataSource != null }
        assertEquals(ShadowMediaPlayer.State.END, first.state)
        val loaded = players.single().dataSource
        old.pause()
        AppStart.idle()
        assertEquals(loaded, players.single().dataSource)
    } }

    /**
     * The radio screen closed by its back button while it plays: its position updates end with it,
     * none left scheduled on the main thread.
     */
    @Test
    fun theRadioScreenClosedWhilePlayingLeavesNoPositionUpdateScheduled() = SystemMediaSessions.serve { withIssueInReader { reader, _ ->
        val (screen, _) = listenToRecordedReadings(reader)
        val updates = screen.viewModel.serviceConnection.connectionCallback.controllerCallback.handler
        AppStart.waitFor { updates.hasMessages(0) }
        AppStart.click(screen.requireView().findViewById(R.id.radio_toolbar_back))
        AppStart.waitFor { !screen.isAdded }
        assertFalse(updates.hasMessages(0))
    } }

    /** The radio service, destroyed, leaves no receiver of the headphones' unplugging registered. */
    @Test
    fun theDestroyedRadioServiceLeavesNoUnplugReceiverRegistered() = SystemMediaSessions.serve { AppStart.withMain { _, _ ->
        fun unplug() = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.count { it.intentFilter.hasAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY) }
        val before = unplug()
        val radio = Robolectric.buildService(RadioService::class.java).create()
        assertEquals(before + 1, unplug())
        radio.destroy()
        assertEquals(before, unplug())
    } }

    /**
     * The server's radio is one issue's: once an issue of the title was open (its radio asked as it
     * opened), the day before's issue of the same title, opened next, plays its own day's readings.
     */
    @Test
    fun anotherDaysIssueOfTheTitlePlaysItsOwnRadio() {
        lateinit var server: ContentServer
        SystemMediaSessions.serve { withIssueInReader(serve = { server = it }) { first, _ ->
            AppStart.waitFor { first.storage.cache.isNotEmpty() }
            leave(first)
            val title = server.catalog.titles.getValue("d002")
            val id = server.catalog.issueId(title, server.catalog.issueDates(title, 2)[1])
            synchronized(server.catalog) { server.catalog.library[id] = "d002" }
            val library = AppComponent3.current().pressManager
            assertTrue(library.refresh(AppComponent3.current().serviceManager.currentService))
            val other = library.getItems().single { it.issueId == id }
            val reader = ReaderHost.openWithLayout(other)
            try {
                // The listen button's action as the reader takes it (the button posts it on the app's
                // event bus, where the readers of earlier tests in this process still listen).
                val (screen, _) = listenToRecordedReadings(reader) { reader.openIssueInfo() }
                // The screen's label gives the playing article's day (and section).
                val day = java.text.SimpleDateFormat(screen.getString(R.string.date_format_1), Locale.getDefault()).format(other.getIssueDate()!!)
                val label = screen.requireView().findViewById<TextView>(R.id.toolbar_label)
                AppStart.waitFor { label.text.startsWith("$day · ") }
            } finally {
                leave(reader)
            }
        } }
    }

    /**
     * The reader left: finished, and paused, stopped and destroyed as the system does with a
     * finished activity (a reader left resumed keeps taking the toolbar's actions, which go to
     * every reader on the app's event bus).
     */
    private fun leave(reader: NewspaperView) {
        if (reader.isDestroyed) return
        reader.finish()
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(reader)
        instrumentation.callActivityOnStop(reader)
        instrumentation.callActivityOnDestroy(reader)
        AppStart.idle()
    }

    /** A title whose language the catalog says can't be read aloud: its issue offers no listen button. */
    @Test
    fun anIssueWhoseLanguageCantBeReadAloudHasNoListenButton() = withIssueInReader(serve = { server ->
        server.catalog.titles.getValue("d002").languageSupported = false
    }) { reader, item ->
        assertEquals(0, item.radioMode)
        // The toolbar's actions, once set and settled, leave the listen button out.
        val listen = reader.findViewById<View>(R.id.iv_tools_listen)!!
        AppStart.waitFor { listen.visibility == View.GONE }
        repeat(20) { AppStart.idle(); Thread.sleep(100) }
        assertEquals(View.GONE, listen.visibility)
    }
}
