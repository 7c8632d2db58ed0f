/*
 * Drives PermissionHelper and ContextPermissionChecker against a plain Robolectric activity, whose
 * shadow records the last permission request made. The first case walks one permission through
 * three states: not declared, declared but not granted, and granted. For each it checks what
 * requestMissingPermissions returns and what it asks for. The second case checks that a request
 * made through the checker is remembered past the checker that made it.
 */
package app.permission

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionHelperTest {
    /**
     * The one permission these tests treat as declared in the manifest yet not granted at the
     * start.
     */
    private val internet = "android.permission.INTERNET"

    @Test
    fun asksOnlyForDeclaredPermissionsNotYetGranted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val checker = ContextPermissionChecker(activity)

        // not declared in the app's manifest: never asked
        assertFalse(PermissionHelper.requestMissingPermissions(activity, "android.permission.CAMERA"))
        // A null last request means no request was made at all, not merely one for another
        // permission.
        assertNull(shadowOf(activity).lastRequestedPermission)

        // declared, not granted: asked with the request code the activity's result callback reads
        assertFalse(checker.hasPermission(internet))
        // With a mix, only the declared and missing permission goes into the request, and the
        // undeclared one is dropped. The call returns true because something was asked.
        assertTrue(PermissionHelper.requestMissingPermissions(activity, internet, "android.permission.CAMERA"))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(internet), request.requestedPermissions.toList())
        assertEquals(124, request.requestCode)

        // granted: nothing left to ask
        shadowOf(activity.application).grantPermissions(internet)
        // Granting through the application's shadow is what the checker sees, so the helper then
        // finds nothing missing and returns false.
        assertTrue(checker.hasPermission(internet))
        assertFalse(PermissionHelper.requestMissingPermissions(activity, internet))
    }

    @Test
    fun aPermissionOnceRequestedCountsAsAsked() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val checker = ContextPermissionChecker(activity)
        val notifications = "android.permission.POST_NOTIFICATIONS"

        // the settings screen asks the first time, then sends the user to the system settings
        assertFalse(checker.isPermissionAsked(activity, notifications))
        checker.requestPermission(activity, notifications)
        assertEquals(listOf(notifications), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // A new checker on the same activity still reports the permission as asked, so the mark is
        // not held only by the checker that made the request.
        assertTrue(ContextPermissionChecker(activity).isPermissionAsked(activity, notifications))
    }
}
