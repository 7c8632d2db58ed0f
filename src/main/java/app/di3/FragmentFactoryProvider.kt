/*
 * Produces the app's navigation object on each get(). It reads a context, the app config, the
 * service cache, the catalog repository, service reachability and sign-in providers from their
 * providers. It then builds an AppFragmentFactory and chooses between two navigators by
 * appConfig.appBuild.enabled.
 */
package app.di3

import app.di.AppModule

import android.content.Context
import app.catalog3.SignInProviders
import app.core.ServiceReachability
import app.db.CatalogRepository
import app.navigation.AppFragmentFactory
import app.navigation.NavigationRouter
import app.navigation.PurchaseNavigation
import app.settings3.AppConfig
import com.evsanor.pressreader.android.core.ServiceCache
import dagger.internal.Factory
import dagger.internal.Provider
import transforms.TokenService

class FragmentFactoryProvider(val module: AppModule, context : Provider<Context>, appConfigProvider: Provider<AppConfig>, serviceManagerProvider: Provider<ServiceCache>, newspaperProviderProvider: Provider<CatalogRepository>, serviceReachabilityProvider: Provider<ServiceReachability>, clientConfigRepositoryProvider: Provider<SignInProviders>) : Factory<Any> {
    val context: javax.inject.Provider<Context> = context
    val appConfigProvider: javax.inject.Provider<AppConfig> = appConfigProvider
    val serviceManagerProvider: javax.inject.Provider<ServiceCache> = serviceManagerProvider
    val newspaperProviderProvider: javax.inject.Provider<CatalogRepository> = newspaperProviderProvider
    val serviceReachabilityProvider: javax.inject.Provider<ServiceReachability> = serviceReachabilityProvider
    val clientConfigRepositoryProvider: javax.inject.Provider<SignInProviders> = clientConfigRepositoryProvider

    public override fun get(): Any {
        val context : Context = this.context.get()
        val appConfig : AppConfig = appConfigProvider.get()
        val serviceManager : ServiceCache= serviceManagerProvider.get()
        val newspaperProvider : CatalogRepository= newspaperProviderProvider.get()
        val serviceReachability : ServiceReachability = serviceReachabilityProvider.get()
        val clientConfigRepository : SignInProviders = clientConfigRepositoryProvider.get()
        // Built from only the config and the sign-in providers; this one instance goes to
        // whichever navigator is chosen.
        val fragmentFactory = AppFragmentFactory(appConfig, clientConfigRepository)

        // When appBuild.enabled is true, the result is a PurchaseNavigation that also gets a
        // TokenService over the service cache and the catalog repository. When it is false, a
        // NavigationRouter is built from the context, cache, reachability and config.
        return if (appConfig.appBuild.enabled)
            PurchaseNavigation(context, appConfig, TokenService(serviceManager), newspaperProvider, serviceManager, serviceReachability, fragmentFactory)
        else NavigationRouter(context, serviceManager, serviceReachability, appConfig, fragmentFactory)
    }
}
