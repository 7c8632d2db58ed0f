/*
 * A Dagger factory that builds the FeaturedContentServices client. On each get it takes the online
 * services API from its provider and treats it as a RetrofitApi. It then asks that API to create
 * the service interface.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import app.network3.OnlineServicesApi
import app.network3.RetrofitApi
import app.featured.api.FeaturedContentServices

class AnalyticsProvider2(module: AppModule, providerSource: Provider<OnlineServicesApi>) : Factory<FeaturedContentServices> {
    val module: AppModule = module
    val providerSource: Provider<OnlineServicesApi> = providerSource

    override fun get(): FeaturedContentServices {
        val provider: RetrofitApi = providerSource.get()
        val services = provider.createService(FeaturedContentServices::class.java)
        // Dagger's provides check throws if createService returned null, so callers never receive
        // a null service.
        Preconditions.checkNotNullFromProvides(services)
        return services
    }
}
