// Stand-in for Auth0's Android SDK (not served here): the error an Auth0 call reports.
package com.auth0.android.authentication

class AuthenticationException(message: String) : RuntimeException(message)
