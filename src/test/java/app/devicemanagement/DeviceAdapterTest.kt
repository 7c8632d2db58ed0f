/*
 * Binds two devices into DeviceAdapter by hand and checks three things: each row's texts, whether
 * the deauthorize button is shown, and that clicking it hands the bound device to onDeviceClick.
 */
package app.devicemanagement

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import app.device.UiAccountDevice
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceAdapterTest {

    /** The device list: this device can't be deauthorized; another one shows its date and can. */
    @Test
    fun currentDeviceHasNoDeauthorizeButtonOthersReportTheirClick() {
        // GregorianCalendar counts months from zero, so 2 is March and 6 is July. The last
        // argument marks which device is this one.
        val thisDevice = UiAccountDevice("A1", "C1", "Phone", GregorianCalendar(2024, 2, 7).time, true)
        val other = UiAccountDevice("A2", "C2", "Tablet", GregorianCalendar(2024, 6, 3).time, false)
        var clicked: UiAccountDevice? = null
        val adapter = DeviceAdapter().apply { onDeviceClick = { clicked = it } }
        adapter.submitList(listOf(thisDevice, other))
        val parent = FrameLayout(RuntimeEnvironment.getApplication())

        // Rows are created and bound directly, without a RecyclerView, with view type 0.
        val first = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 0) }.binding
        assertEquals("This device", first.lastActive.text.toString())
        assertEquals(View.GONE, first.deauthorize.visibility)

        val second = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 1) }.binding
        assertEquals("Tablet", second.name.text.toString())
        // July 3, 2024 is shown as "07.03.2024", with the month first.
        assertEquals("Last active 07.03.2024", second.lastActive.text.toString())
        assertEquals(View.VISIBLE, second.deauthorize.visibility)
        second.deauthorize.performClick()
        // assertSame requires the very instance that was bound, not an equal copy.
        assertSame(other, clicked)
    }
}
