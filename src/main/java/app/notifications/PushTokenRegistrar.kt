/*
 * Handles Firebase push events for Braze. A new token is stored in SharedPreferences and
 * registered with Braze only when it differs from the stored one. Incoming messages are passed to
 * Braze only when Braze recognises them as its own.
 */
package app.notifications

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import app.push.PushMessageHandler

import com.braze.Braze
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class PushTokenRegistrar(
    private val appContext: Context,
    private val storage: SharedPreferences
) : PushMessageHandler {

    override fun onNewToken(token: String) = with(storage) {
        val registeredToken: String? =  getString(PUSH_TOKEN_KEY, null)
        val registerToken: () -> Unit = {
            Braze.getInstance(appContext).registeredPushToken = token
        }

        // A first token (nothing stored yet) or a changed token is saved and then registered; a
        // repeated token does nothing.
        if (registeredToken != token) {
            edit {
                putString(PUSH_TOKEN_KEY, token)
            }
            registerToken()
        }
    }

    override fun isPushMessage(message: RemoteMessage): Boolean {
        // Non-Braze messages return false; for Braze messages the result is whatever Braze's
        // handler reports.
        return if (BrazeFirebaseMessagingService.isBrazePushNotification(message)) {
            BrazeFirebaseMessagingService.handleBrazeRemoteMessage(appContext, message)
        } else {
            false
        }
    }

    private companion object {

        const val PUSH_TOKEN_KEY = "pushToken"
    }
}
