/*
 * Checks that ValueRelay.flowOf gives each subscriber only the values of its class emitted after
 * it subscribed, and leaves the stream open without errors.
 */
package reactive

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValueRelayTest {
    private class Refresh(val id: Int)
    private class Close

    @Test
    fun listenersGetOnlyEventsOfTheirClassPostedAfterTheySubscribed() {
        val relay = ValueRelay()
        // Emitted before anyone subscribes, so it is absent from the expected [1, 2].
        relay.emit(Refresh(0))
        val refreshes = relay.flowOf(Refresh::class.java).test()
        val closes = relay.flowOf(Close::class.java).test()

        relay.emit(Refresh(1))
        relay.emit(Close())
        // A String matches neither class, so neither count changes.
        relay.emit("not an event of either")
        relay.emit(Refresh(2))

        assertEquals(listOf(1, 2), refreshes.values().map { it.id })
        assertEquals(1, closes.valueCount())
        refreshes.assertNoErrors().assertNotComplete()
    }
}
