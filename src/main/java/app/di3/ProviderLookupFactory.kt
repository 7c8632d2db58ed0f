/*
 * Provides the FeaturedContentServices API by asking the online-services object to create that
 * service interface.
 */
package app.di3

import dagger.internal.Preconditions
import app.network3.OnlineServicesApi
import app.network3.StoreFactory as OnlineServicesApiProvider
import app.network3.RetrofitApi
import dagger.internal.Factory
import app.featured.api.FeaturedContentServices

class ProviderLookupFactory(val module: ObjectFactories, providerProvider: OnlineServicesApiProvider) : Factory<FeaturedContentServices> {
    val providerProvider: javax.inject.Provider<OnlineServicesApi> = providerProvider

    override fun get(): FeaturedContentServices {
        val provider = providerProvider.get()

        // The provided OnlineServicesApi must be a RetrofitApi; any other implementation makes
        // this cast throw ClassCastException.
        val services = (provider as RetrofitApi).createService(FeaturedContentServices::class.java)
        Preconditions.checkNotNullFromProvides(services)
        return services
    }
}
