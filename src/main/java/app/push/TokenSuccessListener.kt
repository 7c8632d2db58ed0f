package app.push

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Hands the current push token, once fetched, to the handler as a new token.
 */
class TokenSuccessListener(private val handler: PushMessageHandler) : OnSuccessListener<String> {
    override fun onSuccess(token: String) {
        handler.onNewToken(token)
    }
}
