/*
 * Checks the push registrar against the application's own "BrazeStorage" preferences, which the
 * test reads directly from the same object the registrar writes to. One case feeds two tokens in a
 * row and reads the "pushToken" key. The other builds a RemoteMessage from a bare Bundle and
 * checks that the registrar does not claim it.
 */
package app.notifications

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Push: the registrar keeps the latest token and leaves messages that are not Braze's to the
 * app's own push handling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTokenRegistrarTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val storage = context.getSharedPreferences("BrazeStorage", Context.MODE_PRIVATE)
    /**
     * Robolectric gives each test a fresh application, so these preferences start empty for every
     * case.
     */
    private val registrar = PushTokenRegistrar(context, storage)

    @Test
    fun aNewTokenReplacesTheStoredOne() {
        registrar.onNewToken("first")
        registrar.onNewToken("second")
        // The read defaults to null, so a registrar that stored nothing fails here as null rather
        // than as "first".
        assertEquals("second", storage.getString("pushToken", null))
    }

    @Test
    fun aMessageWithoutBrazeDataIsNotClaimed() {
        // The Bundle holds only these two plain data entries, with no Braze keys among them.
        val message = RemoteMessage(Bundle().apply {
            putString("content_title", "Title")
            putString("content_text", "Text")
        })
        assertFalse(registrar.isPushMessage(message))
    }
}
