package app.di

import app.crashlog.CrashlyticsLogger
import app.factory.DependencyProvider
import app.factory.InstanceFactory
import app.provider.ValueProvider
import app.support.Checks

class ServiceProviderFactory(val module: ContextModule, loggerProvider: DependencyProvider<CrashlyticsLogger>) :
    InstanceFactory {
    val loggerProvider: ValueProvider<CrashlyticsLogger> = loggerProvider

    override fun get(): Any {
        val crashlyticsLogger: CrashlyticsLogger = loggerProvider.get()
        // Checks the provided logger before returning it.
        Checks.checkProvided(crashlyticsLogger)
        return crashlyticsLogger
    }
}
