package app.di

import android.content.Context
import app.core.ContextHolder
import inject.Provider
import inject.Provider2
import provision.Lazy

class ContextServiceProvider(module: OAuthParams, contextProvider: Provider2<Context>) : Provider<ContextHolder> {
    val module: OAuthParams = module
    val contextProvider: Lazy<Context> = contextProvider

    override fun get(): ContextHolder {
        val context: Context = contextProvider.get()
        // Wraps whichever context the provider yields; the module is not used.
        return ContextHolder(context)
    }
}
