// Stand-in for Auth0's Android SDK (not served here): the account of an Auth0 tenant, by its
// domain and client id. Nothing signs in through Auth0 on this device.
package com.auth0.android

class Auth0(val domain: String, val clientId: String)
