package app.di

import android.content.Context
import app.permission.ContextPermissionChecker
import inject.Provider
import inject.Provider2
import provision.Lazy

class ContextFnProvider(module: OAuthParams, contextProvider: Provider2<Context>) : Provider<ContextPermissionChecker> {
    val module: OAuthParams = module
    val contextProvider: Lazy<Context> = contextProvider

    override fun get(): ContextPermissionChecker {
        val context: Context = contextProvider.get()
        // A new checker per call, bound to the injected context.
        return ContextPermissionChecker(context)
    }
}
