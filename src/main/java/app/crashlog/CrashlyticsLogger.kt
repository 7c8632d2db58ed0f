/*
 * Reports errors to Firebase Crashlytics only outside debug mode; any throwable raised while
 * reporting is logged through Timber instead of reaching the caller.
 */
package app.crashlog

import app.settings3.AppConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogger(
    val configuration: AppConfig
) : ErrorCallback {
    override fun onError(e: Throwable) {
        try {
            with(configuration) {
                if (!appMode.isDebug) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        } catch (t: Throwable) {
            timber.log.Timber.e(t)
        }
    }

}
