/*
 * Supplies the CrashlyticsLogger that its provider returns as the ErrorCallback binding, first
 * passing it through Dagger's non-null check for provided values.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import app.crashlog.CrashlyticsLogger
import app.crashlog.ErrorCallback
import dagger.internal.Preconditions

class ServiceProviderFactory(val module: ContextModule, loggerProvider: Provider<CrashlyticsLogger>) :
    Factory<ErrorCallback> {
    val loggerProvider: Provider<CrashlyticsLogger> = loggerProvider

    override fun get(): ErrorCallback {
        val crashlyticsLogger: CrashlyticsLogger = loggerProvider.get()
        Preconditions.checkNotNullFromProvides(crashlyticsLogger)
        return crashlyticsLogger
    }
}
