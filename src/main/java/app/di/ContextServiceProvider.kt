/*
 * A Dagger factory that builds a fresh ContextHolder around the context from its provider each
 * time get is called.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import android.content.Context
import app.core.ContextHolder

class ContextServiceProvider(module: AppModule, contextProvider: Provider<Context>) : Factory<ContextHolder> {
    val module: AppModule = module
    val contextProvider: Provider<Context> = contextProvider

    override fun get(): ContextHolder {
        val context: Context = contextProvider.get()
        return ContextHolder(context)
    }
}
