package app.di

import android.content.Context
import app.core.ResourceProvider
import inject.Provider
import inject.Provider2
import provision.Lazy

class ReaderServiceProvider(module: OAuthParams, contextProvider: Provider2<Context>) : Provider<ResourceProvider> {
    val module: OAuthParams = module
    val contextProvider: Lazy<Context> = contextProvider

    override fun get(): ResourceProvider {
        val context: Context = contextProvider.get()
        // Builds a new ResourceProvider per call from the injected context.
        return ResourceProvider(context)
    }
}
