// Stand-in for Auth0's Android SDK (not served here): the web logout. No Auth0 session is ever
// opened on this device, so a logout has nothing to end and reports success at once.
package com.auth0.android.provider

import android.content.Context
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback

object WebAuthProvider {

    @JvmStatic
    fun logout(account: Auth0): LogoutBuilder = LogoutBuilder(account)

    class LogoutBuilder(val account: Auth0) {
        var scheme: String = "https"
            private set

        fun withScheme(scheme: String): LogoutBuilder {
            this.scheme = scheme
            return this
        }

        fun start(context: Context, callback: Callback<Void?, AuthenticationException>) {
            callback.onSuccess(null)
        }
    }
}
