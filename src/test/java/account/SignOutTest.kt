package account

import accounts.AppSession
import accounts.AppSession.click
import accounts.AppSession.openMyAccount
import accounts.AppSession.signIn
import accounts.AppSession.waitFor
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignOutTest {

    /** A signed-in reader: More → My account → Sign out signs the device out of the account. */
    @Test
    fun signOutFromMyAccount() = AppSession.withApp { activity, server ->
        server.accounts.create("bo@example.com", "secret2", "Bo", "Lind")
        signIn(activity, "bo@example.com", "secret2")
        val service = AppComponent3.current().serviceManager.getCurrentService()!!

        openMyAccount(activity)
        click(activity.findViewById(R.id.sign_out_block))
        waitFor { AppComponent3.current().serviceManager.getServiceByName(service.name)?.isRegisteredUser != true }
        assertTrue(AppComponent3.current().serviceManager.getServiceByName(service.name)?.isRegisteredUser != true)
        assertEquals(0, server.accounts.find("bo@example.com")!!.activations.size)
    }
}
