/*
 * A provider that wraps the ServiceCache from its provider in a new ParserContext each time get is
 * called.
 */
package app.di

import dagger.internal.Provider
import app.books4.ParserContext
import com.evsanor.pressreader.android.core.ServiceCache

class ServiceManagerProvider(module: FeatureFlags,
                             serviceManagerProvider: Provider<ServiceCache>) : Provider<ParserContext> {
    val module: FeatureFlags = module
    val serviceManagerProvider: Provider<ServiceCache> = serviceManagerProvider

    override fun get(): ParserContext {
        return ParserContext(serviceManagerProvider.get())
    }
}
