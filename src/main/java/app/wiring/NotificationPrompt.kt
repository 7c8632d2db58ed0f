/*
 * Decides whether to ask for notification permission. It returns true only when POST_NOTIFICATIONS
 * is not granted, the stored "show_notifications_request" preference is true (the default when
 * unset), the app mode does not hide the request, and ReaderFlags2.enabled is false.
 */
package app.wiring

import android.Manifest
import app.gallery.ReaderFlags2
import app.permission.ContextPermissionChecker
import app.settings3.AppConfig
import app.settings3.SettingsStore as UserSettings

class NotificationPrompt(
    private val userSettings: UserSettings,
    private val permissionHelperWrapper: ContextPermissionChecker,
    private val appConfiguration: AppConfig,
) {
    public fun shouldShowNotificationsRequest(): Boolean {
        val isReader = !appConfiguration.appMode.hideNotificationsRequest
        val showNotifications = userSettings.preferences.getBoolean("show_notifications_request", true)
        val isNotificationGranted = permissionHelperWrapper.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
        return !isNotificationGranted
                && showNotifications
                && isReader
                && !ReaderFlags2.enabled
    }
}
