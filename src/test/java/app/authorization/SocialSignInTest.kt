package app.authorization

import android.app.Activity
import android.widget.EditText
import app.di.AppComponent3
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.find
import com.evsanor.pressreader.android.oem.AppStart.openSignIn
import com.evsanor.pressreader.android.oem.AppStart.texts
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SocialSignInTest {

    /**
     * The server offers e-mail, Google and Facebook sign-in: the form lists them; Continue with
     * Google opens Google's sign-in screen, which comes back without an account (Play services
     * can't be had here): the form tells that something went wrong, stays open, and nobody is
     * signed in.
     */
    @Test
    fun googleSignInThatCantBeHadLeavesTheUserSignedOut() =
        AppStart.withMain({ it.clientConfig.signInSystems += listOf("email", "google", "facebook") }) { main, _ ->
            openSignIn(main)
            waitFor { find(main.window.decorView, "Continue with Google") != null }
            assertTrue(texts(main).containsAll(listOf("Continue with Email", "Continue with Facebook")))

            click(find(main.window.decorView, "Continue with Google")!!)
            val google = shadowOf(main).nextStartedActivityForResult
            assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.intent.action)

            shadowOf(main).receiveResult(google.intent, Activity.RESULT_CANCELED, null)
            waitFor { ShadowToast.getTextOfLatestToast() == "Something went wrong." }
            assertTrue(main.getMainRouterFragment()!!.childFragmentManager.fragments.any { it is AuthorizationFragment })
            assertTrue(AppComponent3.current().serviceManager.getCurrentService()!!.isDeviceAccount)
        }

    /**
     * The server offers Facebook sign-in: Continue with Facebook starts Facebook's login, which
     * can't be had here and answers with an error: the form tells the account could not be
     * authorized, stays open, and nobody is signed in.
     */
    @Test
    fun facebookSignInThatCantBeHadLeavesTheUserSignedOut() =
        AppStart.withMain({ it.clientConfig.signInSystems += listOf("email", "facebook") }) { main, _ ->
            openSignIn(main)
            waitFor { find(main.window.decorView, "Continue with Facebook") != null }

            click(find(main.window.decorView, "Continue with Facebook")!!)
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            val shown = texts(ShadowDialog.getLatestDialog().window!!.decorView)
            assertTrue(shown.toString(), shown.containsAll(listOf("Error", "Your account could not be authorized.")))
            assertTrue(main.getMainRouterFragment()!!.childFragmentManager.fragments.any { it is AuthorizationFragment })
            assertTrue(AppComponent3.current().serviceManager.getCurrentService()!!.isDeviceAccount)
        }

    /**
     * With outside systems offered, the e-mail form is the next page: Continue with Email shows it,
     * and the account signs in there.
     */
    @Test
    fun continueWithEmailSignsInOnTheEmailForm() =
        AppStart.withMain({ it.clientConfig.signInSystems += listOf("email", "google") }) { main, server ->
            server.accounts.create("ivy@example.com", "secret9", "Ivy", "Lane")
            openSignIn(main)
            waitFor { find(main.window.decorView, "Continue with Email") != null }
            val email = main.findViewById<EditText>(R.id.authorization_user_name_edit)
            assertFalse(email.isShown)

            click(find(main.window.decorView, "Continue with Email")!!)
            waitFor { email.isShown }
            email.setText("ivy@example.com")
            main.findViewById<EditText>(R.id.authorization_password_edit).setText("secret9")
            click(main.findViewById(R.id.authorization_btn_authorize))
            waitFor { AppComponent3.current().serviceManager.getCurrentService()?.userName == "ivy@example.com" }
        }
}
