package account

import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.find
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountDetailsTest {

    /** My account shows the signed-in account's personal information as the server keeps it. */
    @Test
    fun myAccountShowsThePersonalInformation() = AppStart.withMain { activity, server ->
        server.accounts.create("dee@example.com", "secret4", "Dee", "Hart")
        AppStart.openMyAccount(activity, "dee@example.com", "secret4")

        val box = activity.findViewById<ViewGroup>(R.id.user_info_container)
        fun rows() = (1 until box.childCount).mapNotNull { box.getChildAt(it) as? SettingsPropertyView }
            .associate { it.name.text.toString() to it.value.text.toString() }
        // (The rows come with the account's details from the server, drawn on the main looper.)
        waitFor { "Name" in rows() }
        assertEquals("Dee Hart", rows()["Name"])
        assertEquals("dee@example.com", rows()["Email address"])
        assertNotNull(find(activity.window.decorView, "Change password"))
    }

    /** My account → Email preferences: turning the news digest on is saved as the account's consent. */
    @Test
    fun newsDigestSwitchSavesTheConsent() = AppStart.withMain { activity, server ->
        val account = server.accounts.create("gus@example.com", "secret8", "Gus", "Hale")!!
        AppStart.openMyAccount(activity, "gus@example.com", "secret8")
        val digest = activity.findViewById<SettingsSwitchView>(R.id.news_digest_switch)
        waitFor { digest.isShown && activity.findViewById<ViewGroup>(R.id.user_info_container).childCount > 1 }
        assertFalse(digest.checkBox.isChecked)

        click(digest.checkBox)
        // The server keeps the choice, and the screen, drawn again from the account's state once
        // the save's answer is in, shows the switch on (the tap's own tick is not that: a state
        // drawn before the save's answer, such as the subscription status's, unticks it again).
        fun fragments(m: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> = m.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
        val model = androidx.lifecycle.ViewModelProvider(fragments(activity.supportFragmentManager).filterIsInstance<AccountDetailsFragment>().single())[SocialLinkViewModel::class.java]
        waitFor { account.newsDigest != null && model.state.value.userInfo?.newsDigestSubscribed == true && digest.checkBox.isChecked }
        assertEquals(true, account.newsDigest)
        assertEquals(false, account.offers)
        assertTrue(digest.checkBox.isChecked)
    }

    /**
     * My account → Delete account (the server offers it: is_delete_account_available): its yes
     * deletes the account on the server and signs the device out of it; the progress closes and
     * the More screen, under it, offers to sign in.
     */
    @Test
    fun deleteAccountDeletesItAndSignsOut() = AppStart.withMain({ it.catalog.config["is_delete_account_available"] = "true" }) { activity, server ->
        server.accounts.create("eve@example.com", "secret5", "Eve", "Lund")
        tapDeleteAccount(activity, "eve@example.com", "secret5")

        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Delete account?", "Your account and its data will be deleted. This cannot be undone."),
            AppStart.texts(prompt.window!!.decorView).take(2))
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE))
        waitFor { server.accounts.find("eve@example.com") == null && ShadowDialog.getLatestDialog()?.isShowing != true }
        assertTrue(AppComponent3.current().serviceManager.getServiceList().none { it.isRegisteredUser })
        waitFor { activity.findViewById<android.widget.TextView>(R.id.sign_in_button)?.text?.toString() == "Sign in" }
    }

    /**
     * Delete account that the server refuses (the device was signed out of the account meanwhile):
     * the progress closes and the account stays.
     */
    @Test
    fun deleteAccountThatFailsClosesTheProgress() = AppStart.withMain({ it.catalog.config["is_delete_account_available"] = "true" }) { activity, server ->
        server.accounts.create("fay@example.com", "secret6", "Fay", "Berg")
        tapDeleteAccount(activity, "fay@example.com", "secret6")

        val account = server.accounts.find("fay@example.com")!!
        server.accounts.deactivate(account.activations.keys.first())
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        val progress = ShadowDialog.getLatestDialog()
        waitFor { !progress.isShowing }
        assertNotNull(server.accounts.find("fay@example.com"))
    }

    /**
     * My account → Edit profile: a new password that can't be saved offline is not marked as not
     * accepted; back online, the next tap saves it again (and the server's refusal is marked).
     */
    @Test
    fun aPasswordSaveFailingOfflineIsNoWrongPassword() = AppStart.withMain { activity, server ->
        server.accounts.create("ida@example.com", "secret7", "Ida", "Moss")
        AppStart.openMyAccount(activity, "ida@example.com", "secret7")
        waitFor { find(activity.window.decorView, "Edit profile") != null }
        click(find(activity.window.decorView, "Edit profile")!!)
        waitFor { activity.findViewById<android.widget.TextView>(R.id.user_email)?.text?.toString() == "ida@example.com" }
        val password = activity.findViewById<android.widget.EditText>(R.id.password)
        password.setText("newSecret8")
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(null)
        // (The save's request runs at the tap, its failure is answered on the main looper.)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try { click(activity.findViewById(R.id.btn_action)) } finally { RxJavaPlugins.setIoSchedulerHandler(null) }
        assertNull(password.error)

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        click(activity.findViewById(R.id.btn_action))
        waitFor { password.error != null }
        assertEquals(activity.getString(R.string.error_incorrect_password), password.error.toString())
    }

    /** Signs in, opens More → My account and taps Delete account. */
    private fun tapDeleteAccount(activity: com.evsanor.pressreader.android.oem.Main, email: String, password: String) {
        AppStart.openMyAccount(activity, email, password)
        waitFor { activity.findViewById<android.view.View>(R.id.delete_account_block)?.isShown == true }
        click(activity.findViewById(R.id.delete_account_block))
    }
}
