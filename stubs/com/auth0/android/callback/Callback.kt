// Stand-in for Auth0's Android SDK (not served here): the result of an Auth0 call.
package com.auth0.android.callback

interface Callback<T, U : Exception> {
    fun onSuccess(result: T)
    fun onFailure(error: U)
}
