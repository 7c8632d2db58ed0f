package app.publications.ui2

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.platform.ComposeView
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ErrorRetryViewTest {

    @Test
    fun tappingTheErrorTileAsksForARetry() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var retries = 0
        val view = ComposeView(activity)
        activity.setContentView(view)
        // In a Box, as in a list slot, the tile keeps its own size instead of the whole view's.
        view.setContent { Box { ErrorRetryView(onRetryClick = { retries++ }) } }
        layOut(view)

        // The tile takes a publication cell's size from the top left corner: a tap in its middle
        // lands on it, one beside it does not.
        val res = activity.resources
        val width = res.getDimensionPixelSize(R.dimen.publications_publication_cell_width)
        val height = res.getDimensionPixelSize(R.dimen.publications_publication_cell_full_height)
        tap(view, width + 20f, height / 2f)
        assertEquals(0, retries)
        tap(view, width / 2f, height / 2f)
        assertEquals(1, retries)
    }
}
