package app.image

import app.authorization.PushNotificationsDialog
import app.di.AppComponent3
import app.permission.ContextPermissionChecker

/**
 * Injects the push-notification prompt: its configuration and settings from the app's component,
 * its permission checker made over the context it is attached to.
 */
class AuthorizationComponent {

    fun inject(dialog: PushNotificationsDialog) {
        dialog.appConfiguration = AppComponent3.current().appConfiguration
        dialog.analytics = ContextPermissionChecker(dialog.requireContext())
        dialog.userSettings = AppComponent3.current().userSettings
    }

    companion object {
        @JvmStatic
        val component = AuthorizationComponent()
    }
}
