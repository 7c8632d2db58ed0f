/*
 * Builds the app's navigation router for the dependency graph: each get() reads the context,
 * service cache, reachability, configuration and sign-in providers from their providers and
 * returns a new router over them, with a fragment factory built from the same configuration.
 */
package app.di3

import android.content.Context
import app.catalog3.SignInProviders
import app.core.ServiceReachability
import app.db.CatalogRepository
import app.di.AppModule
import app.navigation.AppFragmentFactory
import app.navigation.NavigationRouter
import app.settings3.AppConfig
import com.evsanor.pressreader.android.core.ServiceCache
import dagger.internal.Factory
import dagger.internal.Provider

/**
 * Makes the app's navigation router: the router of this build (app.navigation.NavigationRouter)
 * with the fragment factory that picks each screen by the app's configuration.
 */
class NavigationRouterFactory(
    val module: AppModule,
    val contextProvider: Provider<Context>,
    val appConfigProvider: Provider<AppConfig>,
    val serviceCacheProvider: Provider<ServiceCache>,
    val catalogRepositoryProvider: Provider<CatalogRepository>,
    val serviceReachabilityProvider: Provider<ServiceReachability>,
    val signInProvidersProvider: Provider<SignInProviders>
) : Factory<app.context.NavigationRouter> {

    override fun get(): app.context.NavigationRouter {
        // Read once so the router and its fragment factory get the same configuration object, even
        // if the provider hands out a new one per call.
        val appConfig = appConfigProvider.get()
        return NavigationRouter(
            contextProvider.get(),
            serviceCacheProvider.get(),
            serviceReachabilityProvider.get(),
            appConfig,
            AppFragmentFactory(appConfig, signInProvidersProvider.get())
        )
    }
}
