package app.feed

import android.content.DialogInterface
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.catalog.items2.ArticleItem
import app.di.AppComponent3
import app.mirovik.presenter.ArticleViewMode
import app.mirovik.presenter.TranslatedPopup
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import contentserver.ContentServer
import contentserver.IssueLayouts
import library.MyLibraryItem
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
// A sandbox of its own (AppStart)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextViewTranslationTest {

    /**
     * The issue's text view translated: its translate button offers the languages the server's
     * client configuration translates the issue's English into; French picked, the issue's
     * articles are asked of the server in French (all of them, by their ids) and listed in French
     * from its answer, and the badge says the list is translated.
     */
    @Test
    fun theIssuesTextViewIsTranslated() = withTextView { server, item, reader, flow ->
        pickFrench(reader, flow)

        AppStart.waitFor { flow.flowAdapter!!.items.any { (it.item as? ArticleItem)?.article?.shortTitle == "fr" } }
        val issueId = item.issueId!!
        val ids = (1..4).flatMap { page -> (0..1).map { IssueLayouts.articleId(issueId, page, it) } }
        assertEquals(listOf("fr:" + ids.joinToString("") { "$it," }), server.articlesQueries)
        val rows = flow.flowAdapter!!.items.mapNotNull { (it.item as? ArticleItem)?.article }
        // the stand-in's French: each text marked with the language (it has no translation engine)
        assertEquals((1..4).flatMap { page -> (0..1).map { "[fr] " + IssueLayouts.headline(page, it) } }, rows.map { it.headline.text })
        assertTrue(rows.all { it.shortTitle == "fr" })
        AppStart.idle()
        val shown = ReaderHost.collect(ReaderHost.laidOut(reader), TextView::class.java).map { it.text.toString() }
        assertTrue(shown.toString(), shown.contains("[fr] Harbour plans reopen"))
        val badge = flow.requireView().findViewById<View>(R.id.translation_badge_view)!!
        assertEquals(View.VISIBLE, badge.visibility)
        assertTrue(AppStart.texts(badge).toString(), AppStart.texts(badge).contains("Translated"))
        // Tapped, the badge shows the language the issue is read in.
        AppStart.click(AppStart.viewWithText(badge, "Translated")!!)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as TranslatedPopup
        assertTrue(popup.isShowing)
        assertEquals("French", popup.translatedIntoText.text.toString())
        popup.dismiss()
        assertEquals("fr", AppComponent3.current().userSettings.sharedPreferences.getString("last_used_translation_lang", null))
        // Automatic translation is offered only where the reader's state allows it (below).
        assertTrue(ShadowDialog.getLatestDialog() !is AlertDialog || !ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * The server down when French is picked: once the text view has asked a few times, it says
     * there is a network error and stays as it was: the issue's articles in English, no
     * Translated badge and nothing left blocking the list.
     */
    @Test
    fun withTheServerDownTheTextViewStaysInEnglish() = withTextView { server, _, reader, flow ->
        server.setAvailable(false)
        pickFrench(reader, flow)

        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == "Network error." }
        assertTrue(server.requestTypes.count { it == "v1/articles" } > 1)
        AppStart.idle()
        val rows = flow.flowAdapter!!.items.mapNotNull { (it.item as? ArticleItem)?.article }
        assertEquals((1..4).flatMap { page -> (0..1).map { IssueLayouts.headline(page, it) } }, rows.map { it.headline.text })
        assertEquals(View.GONE, flow.requireView().findViewById<View>(R.id.translation_badge_view)!!.visibility)
        assertEquals(View.GONE, flow.requireView().findViewById<View>(R.id.flLoading)!!.visibility)
        server.setAvailable(true)
    }

    /**
     * At a venue (the phone on its Wi-Fi, the server knowing it as a hotspot) whose server turns
     * automatic translation on for the text view (auto_translation_flows 1): French picked in the
     * text view, the app offers to translate English into French automatically; accepted, the
     * language pair is kept.
     */
    @Test
    fun atAVenueTheTextViewOffersAutomaticTranslation() = AppStart.withMain(serve = { server ->
        server.catalog.config["auto_translation_flows"] = "1"
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setBSSID(server.hotspots.venues[0].mac)
        shadowOf(wifi).setSSID("Harbour Cafe Guest")
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)
        ReaderHost.onWifi()
    }) { _, server ->
        AppStart.waitForHotspotStatus()
        val repository = AppComponent3.current().userSettings.autoTranslationRepository
        AppStart.waitFor { repository.offerByType[ArticleViewMode.TEXT_VIEW] == true }
        val item = ReaderHost.syncLibrary(server, "d002")
        val reader = ReaderHost.openWithLayout(item)
        pickFrench(reader, openTextView(reader))

        AppStart.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.listView?.adapter == null } == true }
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppStart.texts(offer.window!!.decorView).toString(),
            AppStart.texts(offer.window!!.decorView).contains("Translate from English to French?"))
        AppStart.click(offer.getButton(DialogInterface.BUTTON_POSITIVE))
        AppStart.idle()
        assertEquals("fr", repository.findLanguagePair("en", ArticleViewMode.TEXT_VIEW)?.code)
        reader.finish()
        AppStart.idle()
    }

    /** The app started on Wi-Fi, the issue of d002 synced and opened in its text view: [block]; the reader is finished after it. */
    private fun withTextView(block: (ContentServer, MyLibraryItem, NewspaperView, TextFlowFragment) -> Unit) = AppStart.withMain { _, server ->
        ReaderHost.onWifi()
        val item = ReaderHost.syncLibrary(server, "d002")
        val reader = ReaderHost.openWithLayout(item)
        try {
            block(server, item, reader, openTextView(reader))
        } finally {
            reader.finish()
            AppStart.idle()
        }
    }

    /** The reader's toolbar's text-view button: the issue's text view, once listed. */
    private fun openTextView(reader: NewspaperView): TextFlowFragment {
        reader.findViewById<View>(R.id.tools_switch_to_sf)!!.performClick()
        return ReaderHost.waitForFlow(reader)
    }

    /** The text view's translate button tapped and French picked. */
    private fun pickFrench(reader: NewspaperView, flow: TextFlowFragment) {
        ReaderHost.laidOut(reader)
        AppStart.click(flow.requireView().findViewById<View>(R.id.tools_translate)!!)
        AppStart.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.adapter != null }
        val picker = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val languages = (0 until picker.adapter.count).map { picker.adapter.getItem(it).toString() }
        assertEquals(listOf("French", "German"), languages)
        val french = languages.indexOf("French")
        picker.performItemClick(picker.adapter.getView(french, null, picker), french, french.toLong())
    }
}
