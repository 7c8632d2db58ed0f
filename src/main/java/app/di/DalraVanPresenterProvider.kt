/*
 * Supplies a new DefaultDalraVanRepository on each get. It is built from a remote configuration
 * data source and a HotspotManager, both pulled from their providers at that moment.
 */
package app.di

import dagger.internal.Provider
import app.hotspot.HotspotManager
import garmelor.DalraVanConfigurationRemoteDataSource as DalraVanRemoteDataSource
import app.users.UserServiceFactory as DalraVanRemoteDataSourceFactory
import dalravan.DefaultDalraVanRepository

/**
 * The hotspot provider is the concrete generated type, but is only used through Provider.
 */
class DalraVanPresenterProvider(module: AppModule,
                                  dalraVanRemoteDataSourceProvider: DalraVanRemoteDataSourceFactory,
                                  hotspotControllerProvider: AppComponent2.AppComponentImpl.SubscriptionManagerProvider) : Provider<DefaultDalraVanRepository> {
    val module: AppModule = module
    /**
     * The constructor takes the concrete factory type but stores it only as a Provider of the
     * remote data source, so get relies on nothing beyond Provider.
     */
    val dalraVanRemoteDataSourceProvider: Provider<DalraVanRemoteDataSource> = dalraVanRemoteDataSourceProvider
    val hotspotControllerProvider: Provider<HotspotManager> = hotspotControllerProvider

    override fun get(): DefaultDalraVanRepository {
        // Both dependencies are resolved again on every call, so whether repositories share them
        // depends on how those providers scope their results.
        return DefaultDalraVanRepository(dalraVanRemoteDataSourceProvider.get(), hotspotControllerProvider.get())
    }
}
