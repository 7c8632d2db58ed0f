package app.handlers

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.authorization.AuthorizationFragment
import app.devicemanagement.DeviceManagementFragment
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.find
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Signing in to an account whose devices are all signed in (the server's device limit): the app
 * tells of the limit and offers to manage the account's devices; Manage devices lists the
 * devices the server named, one is deauthorized there (signed out on the server), and the next
 * sign-in goes through.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceLimitTest {

    @Test
    fun signInAtTheDeviceLimitOffersToManageTheDevices() = AppStart.withMain { main, server ->
        val account = server.accounts.create("dee@example.com", "secret4", "Dee", "Lane")!!
        account.deviceLimit = 1
        val tablet = server.accounts.activate(account, "77", "Tablet")
        AppStart.openSignIn(main)
        main.findViewById<EditText>(R.id.authorization_user_name_edit).setText("dee@example.com")
        main.findViewById<EditText>(R.id.authorization_password_edit).setText("secret4")
        click(main.findViewById(R.id.authorization_btn_authorize))

        val limit = main.getString(R.string.error_response_201)
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && find(it.window!!.decorView, limit) != null } }
        assertEquals(setOf(tablet), account.activations.keys)
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing } as AlertDialog
        assertEquals(main.getString(R.string.manage_devices), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))

        // Device management lists the account's devices as the server named them.
        fun screens() = main.getMainRouterFragment()!!.childFragmentManager.fragments
        waitFor { screens().lastOrNull() is DeviceManagementFragment }
        val devices = screens().last() as DeviceManagementFragment
        val list = devices.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (list.adapter?.itemCount ?: 0) == 1 }
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        assertEquals("Tablet", row.findViewById<TextView>(R.id.name).text.toString())
        click(row.findViewById(R.id.deauthorize))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { list.adapter!!.itemCount == 0 }
        assertNull(server.accounts.byActivation(tablet))
        // The progress shown while the server was asked has gone.
        val processing = main.getString(R.string.dlg_processing)
        waitFor { ShadowDialog.getShownDialogs().none { it.isShowing && find(it.window!!.decorView, processing) != null } }

        // Back on the sign-in form, the sign-in now goes through.
        devices.finish()
        waitFor { screens().lastOrNull() is AuthorizationFragment }
        click(main.findViewById(R.id.authorization_btn_authorize))
        waitFor { AppComponent3.current().serviceManager.getCurrentService()?.userName == "dee@example.com" }
        assertEquals(1, account.activations.size)
    }
}
