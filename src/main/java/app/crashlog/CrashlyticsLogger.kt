package app.crashlog

import app.settings3.AppConfig
import pc.d_2
import uc.g_2

class CrashlyticsLogger(
    val configuration: AppConfig
) : ErrorCallback {
    /**
     * Reporting is skipped in debug mode, and any failure while reporting is caught and logged so
     * error handling never throws.
     */
    override fun onError(e: Throwable) {
        try {
            with(configuration) {
                if (!appMode.isDebug) {
                    val instance = d_2.b()
                    instance.a()
                    // A missing Crashlytics component becomes an exception that the catch below
                    // logs.
                    val recorder = instance.d.a(g_2::class.java) as g_2?
                        ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
                    recorder.a(e)
                }
            }
        } catch (t: Throwable) {
            timber.log.Timber.e(t)
        }
    }

}
