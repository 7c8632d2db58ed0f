package com.evsanor.pressreader.android.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.gallery.ReaderFlags2
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.Main
import com.google.firebase.messaging.FirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    /**
     * A push with a title, a text and a command reaches the app's messaging service (as the
     * platform delivers it, a MESSAGING_EVENT intent): it is posted as a notification whose tap
     * opens the main screen on the command.
     */
    @Test
    fun pushBecomesANotificationOpeningMain() {
        val app = RuntimeEnvironment.getApplication()
        val push = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.packageName)
            .putExtra("content_title", "Breaking")
            .putExtra("content_text", "Read the morning edition")
            .putExtra("command", "newsreader://open/library")
        val service = app.packageManager.queryIntentServices(push, 0).single().serviceInfo
        assertEquals(GcmListener::class.java.name, service.name)

        val controller = Robolectric.buildService(GcmListener::class.java, push).create().startCommand(0, 1)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(manager).getNotification(11031982) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        controller.destroy()

        val notification = shadowOf(manager).getNotification(11031982)
        assertNotNull("no notification posted", notification)
        assertEquals("Breaking", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Read the morning edition", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(Main::class.java.name, tap.component!!.className)
        assertEquals("newsreader://open/library", tap.dataString)
    }

    /**
     * The start's notification prompt: its Allow button asks for the notification permission, and
     * Maybe later closes the prompt.
     */
    @Test
    fun promptAsksForThePermissionAndClosesOnMaybeLater() {
        // A fresh process: an earlier start in this sandbox has asked already.
        ReaderFlags2.enabled = false
        AppStart.withMain { main, _ ->
            val root = main.window.decorView
            AppStart.waitFor { AppStart.find(root, "Maybe later") != null }
            AppStart.click(AppStart.viewWithText(root, "Allow notifications") ?: throw AssertionError(AppStart.texts(main).toString()))
            val request = shadowOf(main).lastRequestedPermission
            assertEquals(listOf(android.Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())

            AppStart.click(AppStart.viewWithText(root, "Maybe later")!!)
            assertNull(AppStart.find(root, "Allow notifications"))
        }
    }
}
