/*
 * A Dagger factory that creates a new ResourceProvider around the context from its provider on
 * each get call.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import android.content.Context
import app.core.ResourceProvider

class ReaderServiceProvider(module: AppModule, contextProvider: Provider<Context>) : Factory<ResourceProvider> {
    val module: AppModule = module
    val contextProvider: Provider<Context> = contextProvider

    override fun get(): ResourceProvider {
        val context: Context = contextProvider.get()
        return ResourceProvider(context)
    }
}
