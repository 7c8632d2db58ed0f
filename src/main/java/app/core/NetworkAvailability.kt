package app.core

/** Whether the device has a connection the app may use (NetworkUtils' check, for Kotlin callers). */
fun isNetworkAvailable(): Boolean = NetworkUtils.isNetworkConnected()
