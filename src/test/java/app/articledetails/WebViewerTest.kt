package app.articledetails

import android.content.Intent
import android.net.Uri
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.view.WebViewerLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The web viewer: the app opened from its own link to a web page (newsreader://open/open-web-page)
 * shows the web viewer over the main screen, loading that page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class WebViewerTest {

    @Test
    fun appLinkToAWebPageOpensTheWebViewer() {
        val page = "http://localhost/help/reading.html"
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("newsreader://open/open-web-page?url=" + Uri.encode(page)))
        AppStart.withMain(intent = link) { main, _ ->
            fun viewer() = main.getRouter()?.childFragmentManager?.fragments?.filterIsInstance<WebViewerFragment>()?.lastOrNull()
            AppStart.waitFor { viewer()?.view != null }
            val layout = viewer()!!.requireView().findViewById<WebViewerLayout>(R.id.webview)!!
            assertEquals(page, shadowOf(layout.webView).lastLoadedUrl)
        }
    }
}
