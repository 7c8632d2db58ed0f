package app.di

import app.books4.ParserContext
import com.evsanor.pressreader.android.core.ServiceCache
import inject.Provider
import inject.Provider2
import provision.Lazy

class ServiceManagerProvider(module: FeatureFlags,
                             serviceManagerProvider: Provider2<ServiceCache>) : Provider<ParserContext> {
    val module: FeatureFlags = module
    val serviceManagerProvider: Lazy<ServiceCache> = serviceManagerProvider

    /**
     * Builds a new ParserContext on every call; the feature flags module is held but unused here.
     */
    override fun get(): ParserContext {
        return ParserContext(serviceManagerProvider.get())
    }
}
