package com.evsanor.pressreader.android.oem

/**
 * Every event carries a mutable handled flag, so an observer can mark an event as consumed and
 * skip it when the same instance is delivered again.
 */
sealed class SplashEvent {
    var handled: Boolean = false

    class ShowLogin : SplashEvent()
    class Navigate(val destination: String) : SplashEvent()
    class Dismiss : SplashEvent()
    class Retry : SplashEvent()
    class LoginRequired(val required: Boolean) : SplashEvent()
    class IssueLoaded(val timestamp: Long, val isAvailable: Boolean, val isLocked: Boolean) : SplashEvent() {
        // The names the main activity's handler reads them by (the days left, the lapsed flag
        // SplashViewModel passes as isAvailable, and the lock).
        val daysLeftOnFreeTrial: Long get() = timestamp
        val isFreeTrialExpired: Boolean get() = isAvailable
        val skipFreeTrialScreen: Boolean get() = isLocked
    }
    class LoginSucceeded : SplashEvent()
}
