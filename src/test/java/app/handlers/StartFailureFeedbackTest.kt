/*
 * Starts the test server and makes it unavailable, mounts storage and removes the saved services.
 * It then launches Main and follows the connection error through its neutral Feedback button to
 * the send-logs prompt and the support email. Nested finally blocks tear down the activity first
 * and then the server, in reverse order of creation.
 */
package app.handlers

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.Main
import feedback.FeedbackTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app's first start with the server out of reach: the device authorization's error offers
 * Feedback beside its retry; Feedback asks whether to send the logs, and yes opens the support
 * email with them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartFailureFeedbackTest {

    @Test
    fun feedbackFromTheStartsConnectionErrorOpensTheSupportEmail() {
        val server = AppStart.startServer()
        try {
            // The server goes down before Main is built, so the device authorization at start
            // already fails.
            server.setAvailable(false)
            AppStart.mountStorage()
            // A fresh install: the sandbox's statics keep the services an earlier test signed in to.
            val services = AppComponent3.current().serviceManager
            // map copies the names into a new list first, so removing services does not change the
            // list being iterated.
            services.getServiceList().map { it.name }.forEach { services.removeService(it, false) }
            // setup drives the activity through create, start and resume.
            val controller = Robolectric.buildActivity(Main::class.java).setup()
            try {
                val main = controller.get()
                // The as? cast yields null instead of throwing while the latest dialog is not an
                // AlertDialog, so the wait simply polls again.
                AppStart.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
                val error = ShadowDialog.getLatestDialog() as AlertDialog
                assertTrue(AppStart.texts(error.window!!.decorView).any { it.contains(main.getString(R.string.error_connection)) })
                val feedback = error.getButton(DialogInterface.BUTTON_NEUTRAL)
                assertEquals(main.getString(R.string.pref_feedback), feedback.text.toString())
                feedback.performClick()
                // idle runs the pending main-looper work, so the prompt opened by Feedback is
                // shown before it is read.
                AppStart.idle()

                val ask = ShadowDialog.getLatestDialog() as AlertDialog
                assertTrue(ask.isShowing)
                assertTrue(AppStart.texts(ask.window!!.decorView).contains(main.getString(R.string.more_send_us_feedback)))
                ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                FeedbackTest.supportEmail(main)
            } finally {
                // This runs even when an assertion fails, so the activity is torn down before the
                // server stops.
                controller.pause().stop().destroy()
                AppStart.idle()
            }
        } finally {
            server.stop()
        }
    }
}
