package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import app.crashlog.CrashlyticsLogger
import app.support.Checks

class ServiceProviderFactory(val module: ContextModule, loggerProvider: Provider<CrashlyticsLogger>) :
    Factory<Any> {
    val loggerProvider: Provider<CrashlyticsLogger> = loggerProvider

    override fun get(): Any {
        val crashlyticsLogger: CrashlyticsLogger = loggerProvider.get()
        // Checks the provided logger before returning it.
        Checks.checkProvided(crashlyticsLogger)
        return crashlyticsLogger
    }
}
