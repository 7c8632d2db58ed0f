package app.di

import app.network3.OnlineServicesApi
import app.network3.RetrofitApi
import checks.ProvisionChecks
import featured.service.FeaturedContentServices
import inject.Provider
import inject.Provider2
import provision.Lazy

class AnalyticsProvider2(module: AppModule, providerSource: Provider2<OnlineServicesApi>) : Provider<FeaturedContentServices> {
    val module: AppModule = module
    val providerSource: Lazy<OnlineServicesApi> = providerSource

    override fun get(): FeaturedContentServices {
        val provider: RetrofitApi = providerSource.get()
        // Creates the Retrofit service interface from the online services API, then checks it is
        // non-null.
        val services = provider.createService(FeaturedContentServices::class.java)
        ProvisionChecks.checkProvided(services)
        return services
    }
}
