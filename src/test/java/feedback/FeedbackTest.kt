package feedback

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.evsanor.pressreader.android.oem.AppStart

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
// A sandbox of its own (AppStart): tests that make a bare AppComponent3 leave it as the current one
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedbackTest {

    /**
     * Contact us (as an error's "contact us" opens it): the feedback prompt, and its yes gathers
     * the logs and opens the support email.
     */
    @Test
    fun yesOpensTheSupportEmailWithTheLogs() = AppStart.withMain { main, _ ->
        AppComponent3.current().libraryCache().openContactUs(main.router!!, null, false)
        AppStart.idle()
        val prompt = main.router!!.childFragmentManager.findFragmentByTag("FeedbackFragment") as androidx.fragment.app.DialogFragment
        val dialog = prompt.dialog as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val email = supportEmail(main)
        assertNotNull(email)

        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals("mailto:", email.selector?.data?.toString())
        val subject = email.getStringExtra(Intent.EXTRA_SUBJECT)!!
        assertTrue(subject, subject.contains(main.getString(R.string.app_name)))
        val text = email.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Technical Log files: "))
    }

    /**
     * More → Send us feedback: the same prompt, over the More screen; its yes opens the support
     * email with the logs.
     */
    @Test
    fun theMoreScreensFeedbackRowOpensTheSupportEmail() = AppStart.withMain { main, _ ->
        AppStart.openMore(main)
        AppStart.waitFor { main.findViewById<android.view.View>(R.id.button_feedback)?.isShown == true }
        AppStart.click(main.findViewById<android.view.View>(R.id.button_feedback)!!)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(AppStart.texts(dialog.window!!.decorView).contains(main.getString(R.string.more_send_us_feedback)))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertEquals(Intent.ACTION_SEND, supportEmail(main).action)
    }

    companion object {
        /**
         * The support email that the feedback prompt's yes opens over [activity] (waited for): a
         * send to the support address by a mailto selector, its text with the logs.
         */
        fun supportEmail(activity: Activity): Intent {
            var sent: Intent? = null
            AppStart.waitFor {
                shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_SEND }?.let { sent = it }
                sent != null
            }
            assertEquals("mailto:", sent!!.selector?.data?.toString())
            // To the support address of the build's values (pref_feedback_email), there without the server.
            assertEquals("support@example.com", sent!!.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
            assertTrue(sent!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Technical Log files: "))
            return sent!!
        }
    }
}
