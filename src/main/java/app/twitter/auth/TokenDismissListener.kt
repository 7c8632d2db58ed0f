/*
 * When the login dialog is dismissed, passes the helper's current access token, which may be null,
 * to the callback, then resets the helper.
 */
package app.twitter.auth

import android.content.DialogInterface

import twitter4j.auth.AccessToken

class TokenDismissListener(
    private val onResult: (AccessToken?) -> Unit,
    private val helper: TwitterAuthHelper
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        onResult(helper.accessToken)
        helper.apply {
            accessToken = null
            activityRef.clear()
        }
    }
}
