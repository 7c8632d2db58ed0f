/*
 * Drives My account's device management screen in the running app against the test server. The
 * first test activates a second device for the account on the server and deauthorizes it from the
 * list after confirming the dialog. It then checks that the server dropped only that activation.
 * The second test checks that the toolbar's back control returns to My account. Both tests wait on
 * the adapter or on visibility, because loading and navigation do not finish at once.
 */
package app.devicemanagement

import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import android.content.DialogInterface
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceManagementTest {

    /**
     * My account → Device management lists the devices signed in to the account (this one and a
     * tablet signed in elsewhere); deauthorizing the tablet signs it out on the server.
     */
    @Test
    fun listsTheAccountsDevicesAndDeauthorizesAnother() = AppStart.withMain { activity, server ->
        val account = server.accounts.create("cy@example.com", "secret3", "Cy", "Moss")!!
        // Adds activation "77", named "Tablet", so the list holds two devices together with this
        // one.
        val tablet = server.accounts.activate(account, "77", "Tablet")
        AppStart.openMyAccount(activity, "cy@example.com", "secret3")
        click(activity.findViewById(R.id.device_management_action_view))
        // The count reads 0 while the list or its adapter is absent, so the wait polls safely
        // until both rows load.
        waitFor { (activity.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0) == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Measuring and laying out by hand makes the RecyclerView create child rows that can be
        // searched.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        // The tablet's row is found by its name, not by position, so row order does not matter.
        val tabletRow = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name).text.toString() == "Tablet" }
        // Deauthorizing asks for confirmation first, and the positive button of the latest dialog
        // confirms it.
        click(tabletRow.findViewById(R.id.deauthorize))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The row disappears only after the server call completes, so the test waits for the count
        // to drop.
        waitFor { list.adapter!!.itemCount == 1 }

        assertEquals(1, list.adapter!!.itemCount)
        // The tablet's activation is gone on the server, while this device's activation remains.
        assertNull(server.accounts.byActivation(tablet))
        assertNotNull(server.accounts.byActivation(AppComponent3.current().serviceManager.getCurrentService()!!.activationNumber))
    }

    /** Device management's toolbar shows its back control, and a tap on it goes back to My account. */
    @Test
    fun backFromTheDevicesGoesBackToMyAccount() = AppStart.withMain { activity, server ->
        server.accounts.create("di@example.com", "secret4", "Di", "Moss")
        AppStart.openMyAccount(activity, "di@example.com", "secret4")
        click(activity.findViewById(R.id.device_management_action_view))
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The toolbar is looked up two levels above the list, inside the device screen's own
        // layout, so another toolbar in the activity is not picked.
        val toolbar = (list.parent.parent as android.view.ViewGroup).findViewById<Toolbar>(R.id.toolbar)
        // The back control is the toolbar's ImageButton child. If there is none, the test fails
        // with a message.
        val back = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.firstOrNull { it is ImageButton }
        click(back ?: throw AssertionError("device management shows no back control"))
        // Going back hides the list and shows My account's device management entry again.
        waitFor { !list.isShown }
        assertFalse(list.isShown)
        assertTrue(activity.findViewById<android.view.View>(R.id.device_management_action_view).isShown)
    }
}
