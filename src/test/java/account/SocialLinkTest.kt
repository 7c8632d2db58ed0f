package account

import android.app.Activity
import android.view.ViewGroup
import android.widget.EditText
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.find
import com.evsanor.pressreader.android.oem.AppStart.openMore
import com.evsanor.pressreader.android.oem.AppStart.openSignIn
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import app.authorization.AuthorizationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SocialLinkTest {

    /**
     * The server offers Google on My account: its row starts Google's sign-in to link the account,
     * and Google's screen comes back without an account (Play services can't be had here): the
     * answer reaches the Google provider, which tells that something went wrong; the account
     * stays signed in, on My account, and the link can be tried again.
     */
    @Test
    fun googleLinkFromMyAccountGetsItsAnswer() =
        AppStart.withMain({ it.clientConfig.signInSystems += listOf("email", "google") }) { main, server ->
            server.accounts.create("kit@example.com", "secret5", "Kit", "Moss")
            openSignIn(main)
            waitFor { find(main.window.decorView, "Continue with Email") != null }
            click(find(main.window.decorView, "Continue with Email")!!)
            main.findViewById<EditText>(R.id.authorization_user_name_edit).setText("kit@example.com")
            main.findViewById<EditText>(R.id.authorization_password_edit).setText("secret5")
            click(main.findViewById(R.id.authorization_btn_authorize))
            waitFor {
                AppComponent3.current().serviceManager.getCurrentService()?.userName == "kit@example.com" &&
                    main.getMainRouterFragment()!!.childFragmentManager.fragments.none { it is AuthorizationFragment }
            }

            openMore(main)
            click(find(main.window.decorView, "My account")!!)
            val social = main.findViewById<ViewGroup>(R.id.social_accounts_container)
            waitFor { social.isShown && find(social, "Google") != null }

            click(find(social, "Google")!!)
            val google = shadowOf(main).nextStartedActivityForResult
            assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.intent.action)
            shadowOf(main).receiveResult(google.intent, Activity.RESULT_CANCELED, null)

            waitFor { ShadowToast.getTextOfLatestToast() == "Something went wrong." }
            assertEquals("kit@example.com", AppComponent3.current().serviceManager.getCurrentService()!!.userName)
            assertTrue(social.isShown)
            // The sign-in is over: the row opens Google's screen again.
            click(find(social, "Google")!!)
            assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", shadowOf(main).nextStartedActivityForResult?.intent?.action)
        }
}
