/*
 * Renders one PublicationCell composable in a ComposeView on a Robolectric activity, lays it out
 * by hand with layOut and taps it with tap. Counters record which callback each tap reaches. The
 * state lookup records the id and date it is asked for and answers with a Downloading state. Tap
 * positions are worked out from the cell's dimension resources and the display density, so the
 * test follows those sizes.
 */
package app.publications.ui2

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.platform.ComposeView
import com.evsanor.nationalpost.android.R
import download.DownloadState
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PublicationCellTest {

    @Test
    fun coverOpensThePublicationAndTheButtonDownloadsIt() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var opened = 0
        var downloads = 0
        // Records each call of the download-state lookup, in order.
        val asked = mutableListOf<Pair<String, Date?>>()
        // A fixed date, checked only for being passed through unchanged to the lookup.
        val date = Date(0)
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent {
            Box {
                PublicationCell(
                    onPublicationClicked = { opened++ },
                    onPublicationDownloadClicked = { downloads++ },
                    getOrCreatePublicationDownloadState = { id, issueDate ->
                        asked += id to issueDate
                        MutableStateFlow<DownloadState>(DownloadState.Downloading())
                    },
                    imageUrl = null,
                    title = "Daily",
                    subtitle = "Monday",
                    issueDate = date,
                )
            }
        }
        // After this the lookup has been called at least once; asked.first() reads the first call.
        layOut(view)

        // A cell without a publication id asks for the download state of the empty id.
        assertEquals("", asked.first().first)
        assertEquals(date, asked.first().second)

        val res = activity.resources
        val width = res.getDimensionPixelSize(R.dimen.publications_publication_cell_width)
        val cover = res.getDimensionPixelSize(R.dimen.publications_publication_cell_height)
        val full = res.getDimensionPixelSize(R.dimen.publications_publication_cell_full_height)
        // The middle of the cover: half the cell's width and half the cover's height, above the
        // text row.
        tap(view, width / 2f, cover / 2f)
        assertEquals(1, opened)
        assertEquals(0, downloads)
        // The 24dp download button sits at the end of the text row below the cover.
        val density = res.displayMetrics.density
        // x sits half the 24dp button in from the cell's right edge; at density 2 that is width -
        // 24 px. y is the middle of the strip between the cover's height and the full cell height.
        tap(view, width - 12 * density, cover + (full - cover) / 2f)
        // opened staying at 1 shows that the button's tap does not also reach the cover's handler.
        assertEquals(1, opened)
        assertEquals(1, downloads)
    }
}
