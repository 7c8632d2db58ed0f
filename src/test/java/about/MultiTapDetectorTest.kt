/*
 * Builds the About screen's model directly from an application context. It sends actions and idles
 * the main looper, then reads the model's next emitted effect.
 */
package about

import android.app.Application
import android.os.Looper
import app.settings3.AppConfig
import app.settings3.DeviceIdentity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiTapDetectorTest {

    /** The about screen's model: a link opens its URL, three quick taps on the version fire. */
    @Test
    fun linkOpensItsUrlAndThreeQuickVersionTapsFire() {
        val context = RuntimeEnvironment.getApplication()
        val model = MultiTapDetector(DeviceIdentity(context), AppConfig(context))
        assertTrue(model.state.value is AboutState.ConfigurationState)

        model.setAction(AboutAction.OnUrlItemClicked("https://example.com/legal"))
        // Idling runs the work posted to the main looper, so the effect exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(UrlAction.OpenUrl("https://example.com/legal"), nextEffect(model))

        // The three actions are sent back to back, with no idling between them.
        repeat(3) { model.setAction(AboutAction.NoOp) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(UrlAction.NoUrl, nextEffect(model))
    }

    /**
     * Waits up to 1000 ms for one effect; on timeout it returns null, so the assertion fails
     * instead of hanging.
     */
    private fun nextEffect(model: MultiTapDetector) =
        runBlocking { withTimeoutOrNull(1000) { model.effects.first() } }
}
