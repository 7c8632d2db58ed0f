/*
 * A Dagger factory that wraps the context from its provider in a new ContextPermissionChecker on
 * every get. Callers therefore never share one checker instance.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import android.content.Context
import app.permission.ContextPermissionChecker

class ContextFnProvider(module: AppModule, contextProvider: Provider<Context>) : Factory<ContextPermissionChecker> {
    val module: AppModule = module
    val contextProvider: Provider<Context> = contextProvider

    override fun get(): ContextPermissionChecker {
        val context: Context = contextProvider.get()
        return ContextPermissionChecker(context)
    }
}
