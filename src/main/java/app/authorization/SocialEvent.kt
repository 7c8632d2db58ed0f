/*
 * UI actions for social sign-in and recovery: start and cancel, activity results passed on with
 * their request code, result code and optional Intent, a permission answer, service reset or
 * disconnect, a required provider change, and a recovery request for a user name.
 */
package app.authorization

import android.content.Intent
import app.base.UiAction
import app.oauth.AccountProvider

sealed interface SocialEvent: UiAction {
    object SocialNetworkStarted : SocialEvent
    object SocialNetworkCancelled : SocialEvent
    data class SocialNetworkActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : SocialEvent
    /** A permission a provider's sign-in waited for was answered. */
    object SocialNetworkPermissionResult : SocialEvent
    object ServiceStateReset : SocialEvent
    object ServiceStateDisconnected : SocialEvent
    data class OnServiceChangeRequired(val provider: AccountProvider) : SocialEvent
    data class RecoveryAction(val userName: String) : SocialEvent
}
